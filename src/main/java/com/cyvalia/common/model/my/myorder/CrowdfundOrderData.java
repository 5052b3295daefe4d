/*
 * Gson envelope for an order response: err and msg give the status, and data is parsed into a
 * CrowdfundOrder. It has the same shape as CrowdfundDetailBeanData with a different data type.
 * Only getters exist, so fields are set only by deserialization, and data stays null when its key
 * is missing.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

public class CrowdfundOrderData {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_DATA)
    private CrowdfundOrder crowdfundOrder;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    public String getmMsg() {
        return mMsg;
    }

    public int getmErr() {
        return mErr;
    }

    public CrowdfundOrder getCrowdfundOrder() {
        return crowdfundOrder;
    }

    @Override
    public String toString() {
        return "CrowdfundOrderData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", crowdfundOrder=" + crowdfundOrder +
                '}';
    }
}
