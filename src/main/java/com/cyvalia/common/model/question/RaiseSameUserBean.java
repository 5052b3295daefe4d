/*
 * Parsed by Gson from one entry of the same-question list: the asking user as a UserBean and the
 * time as a long, both read-only.
 */
package com.cyvalia.common.model.question;

import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

/**
 * A user who asked the same question, and when (SAME_ASK_LIST).
 */
public class RaiseSameUserBean {
    private static final String FIELD_USER = "user";
    private static final String FIELD_TIME = "time";

    @SerializedName(FIELD_USER)
    private UserBean mUser;
    /**
     * A missing "time" key leaves this at 0.
     */
    @SerializedName(FIELD_TIME)
    private long mTime;

    public UserBean getUser() {
        return mUser;
    }

    public long getTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return "RaiseSameUserBean" +
                "{mUser=" + mUser +
                ", mTime=" + mTime +
                '}';
    }
}
