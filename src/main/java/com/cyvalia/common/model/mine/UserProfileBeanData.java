/*
 * Response envelope for a profile request: Gson fills msg, err and data from the JSON, and the
 * DataListener getters return them unchanged, so getDatum gives the parsed UserProfileBean, or
 * null when "data" is missing.
 */
package com.cyvalia.common.model.mine;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UserProfileBeanData implements DataListener<UserProfileBean> {
    private static final String FILED_MSG = "msg";
    private static final String FILED_ERR = "err";
    private static final String FILED_DATA = "data";
    @SerializedName(FILED_MSG)
    private String msg;
    @SerializedName(FILED_ERR)
    private int err;
    @SerializedName(FILED_DATA)
    private UserProfileBean data;

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getErr() {
        return err;
    }

    @Override
    public UserProfileBean getDatum() {
        return data;
    }
}
