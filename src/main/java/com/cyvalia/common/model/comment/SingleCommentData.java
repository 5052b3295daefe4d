/*
 * Holds a response whose "data" key carries a single Comment, not a paged list, alongside the
 * "msg" text and the "err" code. Unlike CommentData, it does not implement DataListener, so
 * callers read it through its own getters.
 */
package com.cyvalia.common.model.comment;

import com.google.gson.annotations.SerializedName;

public class SingleCommentData {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Null when the response carries no "data" object, for example on an error reply.
     */
    @SerializedName(FIELD_DATA)
    private Comment comment;

    public String getmMsg() {
        return mMsg;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public int getmErr() {
        return mErr;
    }

    public void setmErr(int mErr) {
        this.mErr = mErr;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
