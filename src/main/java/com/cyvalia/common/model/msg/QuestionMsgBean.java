/*
 * Plain Gson holder for one question message with its content, the ref_id it points to and
 * create_time; unlike the comment bean it is not Parcelable, so it cannot be put into a Parcel as
 * it stands.
 */
package com.cyvalia.common.model.msg;

import com.google.gson.annotations.SerializedName;

public class QuestionMsgBean {
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_REF_ID = "ref_id";
    private static final String FIELD_CREATE_TIME = "create_time";

    @SerializedName(FIELD_CONTENT)
    String content;

    @SerializedName(FIELD_REF_ID)
    String ref_id;

    /**
     * Primitive long, so a missing or null create_time in the JSON leaves 0 rather than null.
     */
    @SerializedName(FIELD_CREATE_TIME)
    long  create_time;

    @Override
    public String toString() {
        return "QuestionMsgBean{" +
                "content='" + content + '\'' +
                ", ref_id='" + ref_id + '\'' +
                ", create_time=" + create_time +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
