/*
 * Holds a user-profile response as Gson maps it: the profile object comes from the "data" key, an
 * error code from "err" and a message from "msg". Callers read the parsed profile through getData
 * and the code through getErr, which setmErr can overwrite after parsing.
 */
package com.cyvalia.common.model.my;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UserProfileData implements DataListener<UserProfile> {


    @SerializedName(FIELD_DATA)
    private UserProfile data;

    public UserProfile getData() {
        return data;
    }

    @SerializedName(FIELD_ERR)
    private int mErr;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @Override
    public UserProfile getDatum() {
        return null;
    }

    @Override
    public String getMsg() {
        return null;
    }

    @Override
    public int getErr() {
        return mErr;
    }


    public void setmErr(int mErr) {
        this.mErr = mErr;
    }
}
