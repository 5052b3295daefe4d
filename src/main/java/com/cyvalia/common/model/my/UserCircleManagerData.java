/*
 * Holds a parsed response whose data member is a UserCircleManager, and exposes it through
 * DataListener via getDatum; getData returns the same object. getMsg and getErr return null and 0
 * regardless of the parsed mMsg and mErr, which are seen only through toString.
 */
package com.cyvalia.common.model.my;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UserCircleManagerData implements DataListener<UserCircleManager>{
    private static final String FIELD_ERR = "err";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    @SerializedName(FIELD_DATA)
    private UserCircleManager data;

    @Override
    public String getMsg() {
        return null;
    }

    @Override
    public int getErr() {
        return 0;
    }

    @Override
    public UserCircleManager getDatum() {
        return data;
    }

    public UserCircleManager getData() {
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
