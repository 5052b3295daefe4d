package com.cyvalia.common.model.sign;

import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

/**
 * A row of a circle's sign-in ranking (CIRCLE_SIGN_SORT): the user, the days signed in a row and the
 * rank.
 */
public class Sign {
    private static final String FIELD_USER = "user";
    private static final String FIELD_SEQ_COUNT = "seq_count";
    private static final String FIELD_RANK = "rank";

    @SerializedName(FIELD_USER)
    private User mUser;
    @SerializedName(FIELD_SEQ_COUNT)
    private int mSeqCount;
    @SerializedName(FIELD_RANK)
    private int mRank;

    public User getUser() {
        return mUser;
    }

    public int getSeqCount() {
        return mSeqCount;
    }

    public int getRank() {
        return mRank;
    }

    @Override
    public String toString() {
        return "Sign" +
                "{mUser=" + mUser +
                ", mSeqCount=" + mSeqCount +
                ", mRank=" + mRank +
                '}';
    }
}
