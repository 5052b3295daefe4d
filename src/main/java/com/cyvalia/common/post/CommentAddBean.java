/*
 * Holds the fields of a new first- or second-level comment and passes them between components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. CREATOR exposes that constructor to the framework when it rebuilds the object.
 */
package com.cyvalia.common.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 一级、二级评论bean
 */
public class CommentAddBean implements Parcelable {
    private String ref_id;// 话题/活动id
    private String user_id;//用户id
    private String root_id;//一级点评id
    private String reply_id;// 回复谁的
    private String content;// 评论内容
    private List<String> images;// 图片
    /**
     * The six-argument constructor does not set this; it is filled through setId. It travels
     * through the parcel but toString leaves it out.
     */
    private String id;//id

    /**
     * Empty constructor for building the bean field by field through the setters.
     */
    public CommentAddBean() {

    }

    public CommentAddBean(String ref_id, String user_id, String root_id, String reply_id,
            String content, List<String> images) {
        this.ref_id = ref_id;
        this.user_id = user_id;
        this.root_id = root_id;
        this.reply_id = reply_id;
        this.content = content;
        this.images = images;
    }

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_name) {
        this.user_id = user_name;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The read order here must match writeToParcel exactly, or each field picks up its neighbour's
     * value. images becomes a new ArrayList filled from the parcel, so it is never null on the
     * receiving side.
     */
    public CommentAddBean(Parcel in) {
        ref_id = in.readString();
        user_id = in.readString();
        root_id = in.readString();
        reply_id = in.readString();
        content = in.readString();
        images = new ArrayList<String>();
        in.readStringList(images);
        id = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean carries only strings and a string list, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ref_id);
        dest.writeString(user_id);
        dest.writeString(root_id);
        dest.writeString(reply_id);
        dest.writeString(content);
        dest.writeStringList(images);
        dest.writeString(id);
    }

    /**
     * The Parcelable contract requires this field; the framework uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CommentAddBean> CREATOR =
            new Parcelable.Creator<CommentAddBean>() {
                @Override
                public CommentAddBean createFromParcel(Parcel source) {
                    return new CommentAddBean(source);
                }

                @Override
                public CommentAddBean[] newArray(int size) {
                    return new CommentAddBean[size];
                }
            };

    @Override
    public String toString() {
        return "CommentAddBean{" +
                "ref_id='" + ref_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", root_id='" + root_id + '\'' +
                ", reply_id='" + reply_id + '\'' +
                ", content='" + content + '\'' +
                ", images=" + images +
                '}';
    }
}
