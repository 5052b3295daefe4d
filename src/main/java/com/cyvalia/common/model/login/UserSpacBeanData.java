/*
 * Envelope of a user-space reply: Gson fills mMsg, mErr and data from the msg, err and data keys,
 * and the DataListener getters return them, with getDatum handing over the UserSpaceBean payload.
 */
package com.cyvalia.common.model.login;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class UserSpacBeanData implements DataListener<UserSpaceBean> {
    private static final String FIELD_MSG = "msg";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    private static final String FIELD_ERR = "err";
    @SerializedName(FIELD_ERR)
    private int mErr;
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_DATA)
    private UserSpaceBean data;

    @Override
    public String getMsg() {
        return mMsg;
    }

    @Override
    public int getErr() {
        return mErr;
    }

    @Override
    public UserSpaceBean getDatum() {
        return data;
    }

}
