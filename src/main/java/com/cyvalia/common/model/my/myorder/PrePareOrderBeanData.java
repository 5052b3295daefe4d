/*
 * Response envelope for preparing an order: Gson maps "msg", "err" and "data", and parses "data"
 * into a PrepareOrderBean. It implements no listener interface and has no setters, so its values
 * come only from deserialization.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

public class PrePareOrderBeanData {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_ERR = "err";

    @SerializedName(value = FIELD_MSG)
    private String mMsg;

    @SerializedName(value = FIELD_ERR)
    private int mErr;

    @SerializedName(value = FIELD_DATA)
    private PrepareOrderBean data;

    public String getmMsg() {
        return mMsg;
    }

    public int getmErr() {
        return mErr;
    }

    public PrepareOrderBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PrePareOrderBeanData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", data=" + data +
                '}';
    }
}
