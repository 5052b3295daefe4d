/*
 * Gson model for one code attached to an order, read through getters only: the order id, the code
 * string and its URL, a status and two timestamps. Each field is bound to a JSON key through a
 * constant, and the key a field receives is the string the constant holds, not the constant's
 * name.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

public class CrowdfundIdentifyCodeBean {
    /**
     * The string values decide the mapping: status reads "status", use_time reads "use_time" and
     * create_time reads "create_time", whatever the constants are called.
     */
    private static final String FIELD_ORDER_ID = "order_id";
    private static final String FIELD_CROWDFUND = "code";
    private static final String FIELD_REWARD = "code_url";
    private static final String FIELD_MONEY = "status";
    private static final String FIELD_USER_ID = "use_time";
    private static final String FIELD_CODES = "create_time";
    @SerializedName(FIELD_ORDER_ID)
    long order_id;
    @SerializedName(FIELD_CROWDFUND)
    String code;
    @SerializedName(FIELD_REWARD)
    String code_url;
    @SerializedName(FIELD_CODES)
    long create_time;
    @SerializedName(FIELD_USER_ID)
    long use_time;
    @SerializedName(FIELD_MONEY)
    int status;

    public long getOrder_id() {
        return order_id;
    }

    public String getCode() {
        return code;
    }

    public String getCode_url() {
        return code_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getUse_time() {
        return use_time;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CrowdfundIdentifyCodeBean{" +
                "order_id=" + order_id +
                ", code='" + code + '\'' +
                ", code_url='" + code_url + '\'' +
                ", create_time=" + create_time +
                ", use_time=" + use_time +
                ", status=" + status +
                '}';
    }
}
