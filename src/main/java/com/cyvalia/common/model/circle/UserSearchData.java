package com.cyvalia.common.model.circle;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for a user search, holding msg, err and a "data" array of UserSearch. It
 * implements the raw DataListener, so getDatum hands the list back as a plain Object.
 */
public class UserSearchData implements DataListener {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    /**
     * Stays null when the response has no "data" key. Nothing here substitutes an empty list.
     */
    @SerializedName(FIELD_DATA)
    private List<UserSearch> mList;

    /**
     * @param msg the mMsg to set
     */
    public void srtMsg(final String msg) {
        this.mMsg = msg;
    }

    /**
     * @return the mMsg
     */
    public String grtMsg() {
        return mMsg;
    }

    /**
     * @param err the mErr to set
     */
    public void srtErr(final int err) {
        this.mErr = err;
    }

    /**
     * @return the mErr
     */
    public int grtErr() {
        return mErr;
    }

    /**
     * @param list the mList to set
     */
    public void srtList(final List<UserSearch> list) {
        this.mList = list;
    }

    /**
     * @return the mList
     */
    public List<UserSearch> grtList() {
        return mList;
    }

    @Override
    public String toString() {
        return "UserSearchData{" +
                "msg='" + mMsg + '\'' +
                ", err=" + mErr +
                ", list=" + mList +
                '}';
    }

    /**********************************
     * DataListener
     *********************************/

    /**
     * message response.
     */
    @Override
    public String getMsg() {
        // Reads the same field as grtMsg, so the srt/grt accessors and the DataListener getters
        // share one state.
        return mMsg;
    }

    /**
     * error code.
     */
    @Override
    public int getErr() {
        return mErr;
    }

    /**
     * data corresponding to the request url.
     */
    @Override
    public Object getDatum() {
        return mList;
    }
}
