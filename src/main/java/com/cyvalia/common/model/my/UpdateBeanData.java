/*
 * Holds a parsed update-check response whose data member is an UpdateBean, and exposes it through
 * DataListener; getDatum and getData return the same object. getMsg and getErr return the fixed
 * values null and 0 whatever the JSON held, so the parsed mMsg and mErr are seen only through
 * toString.
 */
package com.cyvalia.common.model.my;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UpdateBeanData implements DataListener<UpdateBean>{
    private static final String FIELD_ERR = "err";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    @SerializedName(FIELD_DATA)
    private UpdateBean data;

    @Override
    public String getMsg() {
        return null;
    }

    @Override
    public int getErr() {
        return 0;
    }

    @Override
    public UpdateBean getDatum() {
        return data;
    }

    public UpdateBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UpdateBeanData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", data=" + data +
                '}';
    }
}
