package com.cyvalia.circle.manger;

import com.google.gson.annotations.SerializedName;

/**
 * Body of CIRCLE_MANAGER_MODIFY: the circle's intro, avatar and cover as edited.
 */
public class CircleModifyInfoBean {
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_AVATAR = "avatar";
    private static final String FIELD_COVER = "cover";

    @SerializedName(FIELD_CONTENT)
    private String content;
    @SerializedName(FIELD_AVATAR)
    private String avatar;
    @SerializedName(FIELD_COVER)
    private String cover;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String toString() {
        return "CircleModifyInfoBean" +
                "{content='" + content + '\'' +
                ", avatar='" + avatar + '\'' +
                ", cover='" + cover + '\'' +
                '}';
    }
}
