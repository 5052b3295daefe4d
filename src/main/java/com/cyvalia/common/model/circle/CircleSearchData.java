/*
 * Gson target for a search response: msg and err at the top level, and data parsed as a list of
 * Circle.
 */
package com.cyvalia.common.model.circle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Circle搜索数据解析类
 */
public class CircleSearchData {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String       mMsg;

    @SerializedName(FIELD_ERR)
    private int          mErr;

    @SerializedName(FIELD_DATA)
    private List<Circle> mList;

    public CircleSearchData() {
    }

    /**
     * These static getters return the JSON key constants, so other code can use the same key names
     * without copying the strings.
     */
    public static String getFieldMsg() {
        return FIELD_MSG;
    }

    public static String getFieldErr() {
        return FIELD_ERR;
    }

    public static String getFieldData() {
        return FIELD_DATA;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public int getErr() {
        return mErr;
    }

    public void setErr(int err) {
        mErr = err;
    }

    /**
     * Null when the response has no data key, because Gson leaves the field unset; callers must
     * check it before iterating.
     */
    public List<Circle> getList() {
        return mList;
    }

    public void setList(List<Circle> list) {
        mList = list;
    }

    @Override
    public String toString() {
        return "CircleSearchData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", mList=" + mList +
                '}';
    }
}
