/*
 * Envelope of an update-check reply: Gson fills mMsg, mErr and data from the msg, err and data
 * keys. Callers reach the UpdateBean payload through either getDatum or getData, which return the
 * same reference.
 */
package com.cyvalia.common.model.login;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UpdateBeanData implements DataListener<UpdateBean> {

    private static final String FIELD_MSG = "msg";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    private static final String FIELD_ERR = "err";
    @SerializedName(FIELD_ERR)
    private int mErr;
    private static final String FIELD_DATA = "data";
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

    /**
     * Prints the parsed msg and err fields alongside the payload.
     */
    @Override
    public String toString() {
        return "UpdateBeanData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", data=" + data +
                '}';
    }
}
