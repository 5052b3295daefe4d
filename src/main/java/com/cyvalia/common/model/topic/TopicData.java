/*
 * Wraps a single topic response: msg and err at the top level, and the data object parsed by Gson
 * straight into a TopicBean. getDatum, required by DataListener, and getTopicBean both return that
 * same field, so setTopicBean changes what either returns.
 */
package com.cyvalia.common.model.topic;

import com.cyvalia.common.model.DataListener;
import com.google.gson.annotations.SerializedName;

public class TopicData implements DataListener<TopicBean> {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    @SerializedName(FIELD_DATA)
    private TopicBean mTopicBean;


    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return this.mMsg;
    }

    public void setErr(int err) {
        this.mErr = err;
    }

    public int getErr() {
        return this.mErr;
    }

    /**
     * Null when the response carried no data key.
     */
    @Override
    public TopicBean getDatum() {
        return mTopicBean;
    }

    public void setTopicBean(TopicBean topic){
        this.mTopicBean = topic;
    }

    public TopicBean getTopicBean() {
        return mTopicBean;
    }


    @Override
    public String toString() {
        // The printed label is SpecificTopicData rather than the class name, which matters when
        // searching logs.
        return "SpecificTopicData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", mTopicBean=" + mTopicBean +
                '}';
    }



    public class Datum {
    }
}
