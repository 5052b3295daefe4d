package com.cyvalia.common.model.post;

import java.util.List;

/**
 * Body of POST_TOPIC, sent as Gson's JSON of the fields: the author, the text, the uploaded image
 * urls, the circle it goes to ("circle_<id>" or "star_<id>") and the title.
 */
public class PostAddBean {
    private String uid;
    private String title;
    private String content;
    private List<String> img;
    private String refer_id;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public void setRefer_id(String refer_id) {
        this.refer_id = refer_id;
    }

    @Override
    public String toString() {
        return "PostAddBean{" +
                "uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", img=" + img +
                ", refer_id='" + refer_id + '\'' +
                '}';
    }
}
