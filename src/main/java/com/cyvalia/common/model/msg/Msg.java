/*
 * Parsed by Gson from one entry of the user's comment list and only read afterwards, since it has
 * no setters. Each FIELD_ constant is the snake_case JSON key of the field below it, and the
 * nested user and circle objects are parsed into User and Circle the same way.
 */
package com.cyvalia.common.model.msg;

import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

/**
 * A comment written by the user (MY_REPLY_COMMENT_URL): the comment, a summary of what it answers,
 * its circle, and the ids that open the thread.
 */
public class Msg {
    private static final String FIELD_USER = "user";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_ORIG_SUMMARY = "orig_summary";
    private static final String FIELD_CIRCLE_INFO = "circle_info";
    private static final String FIELD_REF_ID = "ref_id";
    private static final String FIELD_ROOT_ID = "root_id";
    private static final String FIELD_REPLY_ID = "reply_id";

    /**
     * Any key missing from the JSON leaves its field null, so callers of these getters must expect
     * null.
     */
    @SerializedName(FIELD_USER)
    private User mUser;
    @SerializedName(FIELD_CONTENT)
    private String mContent;
    @SerializedName(FIELD_ORIG_SUMMARY)
    private String mOrigSummary;
    @SerializedName(FIELD_CIRCLE_INFO)
    private Circle mCircleInfo;
    /**
     * The three ids stay strings exactly as the server sends them, and the getters hand them out
     * unchanged for opening the thread.
     */
    @SerializedName(FIELD_REF_ID)
    private String mRefId;
    @SerializedName(FIELD_ROOT_ID)
    private String mRootId;
    @SerializedName(FIELD_REPLY_ID)
    private String mReplyId;

    public User getUser() {
        return mUser;
    }

    public String getContent() {
        return mContent;
    }

    public String getOrigSummary() {
        return mOrigSummary;
    }

    public Circle getCircleInfo() {
        return mCircleInfo;
    }

    public String getRefId() {
        return mRefId;
    }

    public String getRootId() {
        return mRootId;
    }

    public String getReplyId() {
        return mReplyId;
    }

    @Override
    public String toString() {
        return "Msg" +
                "{mUser=" + mUser +
                ", mContent='" + mContent + '\'' +
                ", mOrigSummary='" + mOrigSummary + '\'' +
                ", mCircleInfo=" + mCircleInfo +
                ", mRefId='" + mRefId + '\'' +
                ", mRootId='" + mRootId + '\'' +
                ", mReplyId='" + mReplyId + '\'' +
                '}';
    }
}
