/*
 * Models one comment as Gson reads it from JSON: each field's annotation ties it to a snake_case
 * key, and "childs" nests further Comment objects, so replies form a tree. The same object also
 * moves between Android components as a Parcelable: writeToParcel and the Parcel constructor must
 * walk the fields in the same order. Identity for equals and hashCode rests on the id alone.
 * Through the Cmt interface, getRefId, getRootId and getReplyId give the ids that callers use to
 * address this comment.
 */
package com.cyvalia.common.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.post.Cmt;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class Comment implements Cmt, Parcelable {

    /**
     * The up_flag value that isSupport treats as supported; any other number counts as not
     * supported.
     */
    public static final int SUPPORT = 1;

    /**
     * These strings are the JSON keys Gson matches, so renaming a constant changes which server
     * field fills the matching member.
     */
    private static final String FIELD_REPLY_CT = "reply_ct";
    private static final String FIELD_FLOOR_NO = "floor_no";
    private static final String FIELD_APPPLT = "appplt";
    private static final String FIELD_ID = "id";
    private static final String FIELD_IMAGES = "images";
    private static final String FIELD_CHILDS = "childs";
    private static final String FIELD_APPVER = "appver";
    private static final String FIELD_UP_FLAG = "up_flag";
    private static final String FIELD_REF_ID = "ref_id";
    private static final String FIELD_UP_CT = "up_ct";
    private static final String FIELD_USER = "user";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_VIDEOS = "videos";

    @SerializedName(FIELD_REPLY_CT)
    private int mReplyCt;

    @SerializedName(FIELD_FLOOR_NO)
    private String mFloorNo;

    @SerializedName(FIELD_APPPLT)
    private String mAppplt;

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_IMAGES)
    private List<String> mImages;

    /**
     * Each child is a full Comment with its own children, so the tree can be any depth, and
     * parceling recurses through it.
     */
    @SerializedName(FIELD_CHILDS)
    private List<Comment> mChildren;

    @SerializedName(FIELD_APPVER)
    private String mAppver;

    @SerializedName(FIELD_UP_FLAG)
    private int mUpFlag;

    @SerializedName(FIELD_REF_ID)
    private String mRefId;

    @SerializedName(FIELD_UP_CT)
    private int mUpCt;

    @SerializedName(FIELD_USER)
    private User mUser;

    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;

    @SerializedName(FIELD_CONTENT)
    private String mContent;

    @SerializedName(FIELD_VIDEOS)
    private List<Video> mVideos;

    public Comment() {
    }

    public void setReplyCt(int replyCt) {
        mReplyCt = replyCt;
    }

    public int getReplyCt() {
        return mReplyCt;
    }

    public void setFloorNo(String floorNo) {
        mFloorNo = floorNo;
    }

    public String getFloorNo() {
        return mFloorNo;
    }

    public void setAppplt(String appplt) {
        mAppplt = appplt;
    }

    public String getAppplt() {
        return mAppplt;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setImages(List<String> images) {
        mImages = images;
    }

    public List<String> getImages() {
        return mImages;
    }

    public void setChildren(List<Comment> children) {
        mChildren = children;
    }

    public List<Comment> getChildren() {
        return mChildren;
    }

    public void setAppver(String appver) {
        mAppver = appver;
    }

    public String getAppver() {
        return mAppver;
    }

    public void setUpFlag(int upFlag) {
        mUpFlag = upFlag;
    }

    public int getUpFlag() {
        return mUpFlag;
    }

    public void setRefId(String refId) {
        mRefId = refId;
    }

    /**
     * Returns the ref_id as the server sent it; unlike the two methods below, it is not derived
     * from this comment's own id.
     */
    @Override
    public String getRefId() {
        return mRefId;
    }

    /**
     * Gives this comment's own id as the root, so code that reads it through Cmt treats this
     * comment as the top of its thread.
     */
    @Override
    public String getRootId() {
        return mId;
    }

    /**
     * Also returns the own id, so a reply made through Cmt targets this comment directly. For
     * example, id "42" gives "42" for both root and reply.
     */
    @Override
    public String getReplyId() {
        return mId;
    }

    public void setUpCt(int upCt) {
        mUpCt = upCt;
    }

    public int getUpCt() {
        return mUpCt;
    }


    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public void setVideos(List<Video> videos) {
        mVideos = videos;
    }

    public List<Video> getVideos() {
        return mVideos;
    }

    /**
     * True only when up_flag is exactly 1; for example, 0 or 2 both give false.
     */
    public boolean isSupport() {
        return mUpFlag == SUPPORT;
    }

    /**********************************
     * Object
     *********************************/

    @Override
    public boolean equals(final Object o) {
        // Compares ids only, so two objects with the same id are equal even if their content or
        // counts differ, and two comments whose ids are both null are also equal.
        if (o instanceof Comment) {
            Comment co = (Comment) o;
            return mId == null ? co.getId() == null : mId.equals(co.getId());
        }
        return false;
    }

    /**
     * Matches equals: the hash comes from the id alone, and a null id hashes to 0, so equal
     * comments always share a hash.
     */
    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    /**********************************
     * Parcelable
     *********************************/

    /**
     * Parcelable instantiated from raw data source.
     *
     * @param source raw Parcel data source
     */
    public Comment(Parcel source) {
        // Reads back in exactly the order writeToParcel writes; adding a field to one side without
        // the other shifts every later read.
        mReplyCt = source.readInt();
        mFloorNo = source.readString();
        mAppplt = source.readString();
        mId = source.readString();
        // The lists are created here before they are filled, so after unparceling images, children
        // and videos are non-null even if they were null when written.
        mImages = new ArrayList<String>();
        source.readStringList(mImages);
        mChildren = new ArrayList<Comment>();
        // Reuses this class's own CREATOR, so nested replies are rebuilt by the same constructor,
        // level by level.
        source.readTypedList(mChildren, Comment.CREATOR);
        mAppver = source.readString();
        mUpFlag = source.readInt();
        mRefId = source.readString();
        mUpCt = source.readInt();
        // Uses User's class loader so the nested User can be found when the Parcel is read in
        // another context.
        mUser = source.readParcelable(User.class.getClassLoader());
        mCreateTime = source.readLong();
        mContent = source.readString();
        mVideos = new ArrayList<Video>();
        source.readTypedList(mVideos, Video.CREATOR);
    }

    /**
     * Describe contents.
     *
     * @see Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten the object to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format that the Parcel constructor reads; keep the
        // two in step.
        dest.writeInt(mReplyCt);
        dest.writeString(mFloorNo);
        dest.writeString(mAppplt);
        dest.writeString(mId);
        dest.writeStringList(mImages);
        dest.writeTypedList(mChildren);
        dest.writeString(mAppver);
        dest.writeInt(mUpFlag);
        dest.writeString(mRefId);
        dest.writeInt(mUpCt);
        // Passes the caller's flags on to the nested User.
        dest.writeParcelable(mUser, flags);
        dest.writeLong(mCreateTime);
        dest.writeString(mContent);
        dest.writeTypedList(mVideos);
    }

    /**
     * Static Parcelable Creator that instantiate Comment from raw Parcel source.
     *
     * @see android.os.Parcelable.Creator
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        // Android looks up this static CREATOR by name to rebuild Comment objects and arrays from
        // a Parcel.
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public String toString() {
        // Includes the children list, so printing a comment also prints its whole reply tree.
        return "replyCt = " + mReplyCt
                + ", floorNo = " + mFloorNo
                + ", appplt = " + mAppplt
                + ", id = " + mId
                + ", images = " + mImages
                + ", children = " + mChildren
                + ", appver = " + mAppver
                + ", upFlag = " + mUpFlag
                + ", refId = " + mRefId
                + ", upCt = " + mUpCt
                + ", user = " + mUser
                + ", createTime = " + mCreateTime
                + ", content = " + mContent
                + ", videos = " + mVideos;
    }
}
