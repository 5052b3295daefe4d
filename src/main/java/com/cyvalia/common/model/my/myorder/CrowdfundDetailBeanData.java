/*
 * Gson envelope for a detail response: err and msg carry the status, and data is parsed into a
 * CrowdfundDetailBean. Only getters exist, so values come from deserialization alone, and with no
 * data key the bean stays null.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

public class CrowdfundDetailBeanData {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_DATA)
    private CrowdfundDetailBean crowdfundDetailBean;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    public String getmMsg() {
        return mMsg;
    }

    /**
     * Returns 0 when the err key is absent, since mErr is a primitive int.
     */
    public int getmErr() {
        return mErr;
    }

    public CrowdfundDetailBean getCrowdfundDetailBean() {
        return crowdfundDetailBean;
    }

    @Override
    public String toString() {
        return "CrowdfundOrderData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", crowdfundOrder=" + crowdfundDetailBean +
                '}';
    }
}
