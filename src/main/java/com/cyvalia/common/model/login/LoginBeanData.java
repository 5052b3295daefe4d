/*
 * Envelope of a login reply: Gson fills err, msg and data from their JSON keys, and the
 * DataListener getters hand them out, with getDatum returning the LoginBean payload.
 */
package com.cyvalia.common.model.login;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class LoginBeanData implements DataListener<LoginBean> {

    private static final String FILED_MSG = "msg";
    private static final String FILED_ERR = "err";
    private static final String FILED_DATA = "data";
    @SerializedName(FILED_MSG)
    private String msg;
    /**
     * err is an int, so a missing key reads as 0.
     */
    @SerializedName(FILED_ERR)
    private int err;
    @SerializedName(FILED_DATA)
    private LoginBean data;

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getErr() {
        return err;
    }

    @Override
    public LoginBean getDatum() {
        return data;
    }
}
