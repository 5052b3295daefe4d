/*
 * Parsed by Gson from one notice entry and read-only afterwards; type tells how the id is to be
 * read.
 */
package com.cyvalia.common.model.msg;

import com.google.gson.annotations.SerializedName;

/**
 * A notice to the user (USER_NOTICE_LIST). Type 903 refers to a post by its id.
 */
public class NoticeBean {
    private static final String FIELD_ID = "id";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_NOTICE_TIME = "notice_time";

    @SerializedName(FIELD_ID)
    private String id;
    /**
     * Primitive fields stay 0 when the JSON has no such key, so a notice without type or
     * notice_time reads as type 0 and time 0.
     */
    @SerializedName(FIELD_TYPE)
    private int type;
    @SerializedName(FIELD_CONTENT)
    private String content;
    @SerializedName(FIELD_NOTICE_TIME)
    private long notice_time;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getNotice_time() {
        return notice_time;
    }

    @Override
    public String toString() {
        return "NoticeBean" +
                "{id='" + id + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", notice_time=" + notice_time +
                '}';
    }
}
