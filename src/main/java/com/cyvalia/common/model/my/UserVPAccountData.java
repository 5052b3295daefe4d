/*
 * Response envelope that Gson fills with an account record under "data" plus "err" and "msg"
 * values; the parsed account is read through getData.
 */
package com.cyvalia.common.model.my;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UserVPAccountData implements DataListener<UserVPAccountBean>  {
    @SerializedName(FIELD_DATA)
    private UserVPAccountBean data;

    public UserVPAccountBean getData() {
        return data;
    }


    @SerializedName(FIELD_ERR)
    private int mErr;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    /**
     * These must stay compile-time constant strings because the SerializedName annotations above
     * refer to them.
     */
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @Override
    public UserVPAccountBean getDatum() {
        return null;
    }

    @Override
    public String getMsg() {
        return null;
    }

    @Override
    public int getErr() {
        return 0;
    }
}
