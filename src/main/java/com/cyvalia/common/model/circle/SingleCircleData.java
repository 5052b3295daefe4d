/*
 * Wraps a response whose "data" key holds a single CircleInfoBean instead of a page, next to the
 * "msg" and "err" values. It does not implement DataListener, so paged-list code cannot accept it.
 */
package com.cyvalia.common.model.circle;

import com.google.gson.annotations.SerializedName;

public class SingleCircleData {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_ERR = "err";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * Null when the response has no "data" object.
     */
    @SerializedName(FIELD_DATA)
    private CircleInfoBean mCircle;

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        this.mErr = err;
    }

    public int getErr() {
        return mErr;
    }

    public CircleInfoBean getCircle() {
        return mCircle;
    }

    public void setCircle(CircleInfoBean circle) {
        this.mCircle = circle;
    }

    @Override
    public String toString() {
        return "SingleCircleData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", mCircle=" + mCircle +
                '}';
    }
}
