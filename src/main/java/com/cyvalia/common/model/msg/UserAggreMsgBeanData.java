/*
 * Maps a msg/err envelope whose data object carries one array of UserMsgBean under the msgs key,
 * with Gson field names. Unlike the paged response types it implements no listener interface and
 * has no paging fields; absent keys leave the fields null or zero.
 */
package com.cyvalia.common.model.msg;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserAggreMsgBeanData{
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_ERR)
    private int mErr;

    @SerializedName(FIELD_DATA)
    private Datum data;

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

    public Datum getData() {
        return data;
    }

    public void setData(Datum data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one by hand needs an enclosing instance.
     */
    public class Datum {
        private static final String FIELD_MSGS = "msgs";

        /**
         * Null, not empty, when the msgs key is missing.
         */
        @SerializedName(FIELD_MSGS)
        private ArrayList<UserMsgBean> msgs;

        @Override
        public String toString() {
            return "Datum{" +
                    "msgs=" + msgs +
                    '}';
        }

        public ArrayList<UserMsgBean> getMsgs() {
            return msgs;
        }

        public void setMsgs(ArrayList<UserMsgBean> msgs) {
            this.msgs = msgs;
        }
    }

}
