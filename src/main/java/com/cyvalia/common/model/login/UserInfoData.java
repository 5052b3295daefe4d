/*
 * Maps a login response envelope with msg, err and a UserBean under data; the user is read through
 * getData(), which returns the Gson-filled field.
 */
package com.cyvalia.common.model.login;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UserInfoData implements DataListener<UserBean> {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    /**
     * Stays zero when the response omits err.
     */
    @SerializedName(FIELD_ERR)
    private int mErr;

    @SerializedName(FIELD_DATA)
    private UserBean data;

    @Override
    public String getMsg() {
        return mMsg;
    }

    @Override
    public int getErr() {
        return mErr;
    }

    @Override
    public UserBean getDatum() {
        return null;
    }

    /**
     * Accessor for the parsed user; null when the response has no data key.
     */
    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserInfoData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", data=" + data +
                '}';
    }
}
