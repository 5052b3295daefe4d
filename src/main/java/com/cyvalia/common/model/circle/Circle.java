/*
 * Describes one circle as parsed by Gson from the JSON keys in the constants: counts, image paths,
 * name, id, the user's relation, circle type, notice content and several int flags. Plain getters
 * and setters wrap the fields. The is* helpers turn the int flags into booleans by comparing each
 * with 1. The same eighteen fields travel through a Parcel, so the parcel constructor and
 * writeToParcel must keep one order.
 */
package com.cyvalia.common.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Circle实体类
 */

public class Circle implements Parcelable {

    private static final String FIELD_TOPIC_NCT = "topic_nct";
    private static final String FIELD_TOPIC_CT = "topic_ct"; // 帖子数量
    private static final String FIELD_COVER = "cover"; // 封面url
    private static final String FIELD_CIRCLE_ID = "circle_id"; // 圈子id
    private static final String FIELD_FOLLOW_CT = "follow_ct"; // 关注数量
    private static final String FIELD_CREATE_TIME = "create_time"; // 创建时间
    private static final String FIELD_CIRCLE_NAME = "circle_name"; // 圈子名称
    private static final String FIELD_AVATAR = "avatar"; // 头像url
    private static final String FIELD_RELATION = "relation"; // 用户与圈子关系 0-未关注 1-已关注
    private static final String FIELD_CONTENT = "content"; // 内容（用于 重要公告、公司内容）
    private static final String FIELD_CONTENT_LINK_ID = "content_link_id";// 关联的内容的ID
    private static final String FIELD_CIRCLE_TYPE = "circle_type"; // 圈子属性。1为出道圈子，0为非出道圈子
    private static final String FIELD_OBJECT = "object"; // 出道圈头像裁剪信息
    private static final String FIELD_CONTENT_ENABLE = "content_enable"; // 是否显示公告
    private static final String FIELD_MEDIA_ENABLE = "media_enable"; // 是否显示图文
    private static final String FIELD_TOPIC_UNCT = "topic_unct";  // 未审核作品数量
    private static final String FIELD_TOPIC_CNCT = "topic_cnct"; // 未读点赞 / 评论作品数量
    private static final String FIELD_READONLY = "readonly"; // 是否是 /只读/评论(只读：不可发表图文和话题；评论：不可发表图文和话题，但可以评论)
    /**
     * The value 1 here is also what isIntro, isImg and isReadOnly compare content_enable,
     * media_enable and readonly against.
     */
    public static final int JOIN_CIRCLE = 1; // 已关注圈子

    public static final int NO_JOIN_CIRCLE = 0; // 未关注圈子

    /**
     * isDebutCircle tests for 1 only, so any circle_type other than 1, not just 0, reads as
     * non-debut.
     */
    public static final int CIRCLE_DEBUT = 1; // 出道圈子
    public static final int CIRCLE_NORMAL = 0; // 非出道圈子

    @SerializedName(FIELD_TOPIC_NCT)
    private int mTopicNct;

    @SerializedName(FIELD_TOPIC_CT)
    private int mTopicCt;

    @SerializedName(FIELD_COVER)
    private String mCover;

    @SerializedName(FIELD_CIRCLE_ID)
    private String mCircleId;

    @SerializedName(FIELD_FOLLOW_CT)
    private int mFollowCt;

    /**
     * Kept as the raw number from the JSON; no unit conversion is done here.
     */
    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;

    @SerializedName(FIELD_CIRCLE_NAME)
    private String mCircleName;

    @SerializedName(FIELD_AVATAR)
    private String mAvatar;

    @SerializedName(FIELD_RELATION)
    private int mRelation;

    @SerializedName(FIELD_CONTENT)
    private String mContent;

    @SerializedName(FIELD_CONTENT_LINK_ID)
    private String mContentLinkId;

    @SerializedName(FIELD_CIRCLE_TYPE)
    private int mCircleType;

    @SerializedName(FIELD_OBJECT)
    private String mObject;

    @SerializedName(FIELD_CONTENT_ENABLE)
    private int mContentEnable;

    @SerializedName(FIELD_MEDIA_ENABLE)
    private int mMediaEnable;

    @SerializedName(FIELD_TOPIC_UNCT)
    private int mTopicUnct;

    @SerializedName(FIELD_TOPIC_CNCT)
    private int mTopicCnct;

    @SerializedName(FIELD_READONLY)
    private int mReadOnly;

    /**
     * Gson can build instances through this constructor; every field then starts at 0 or null
     * until its key is read.
     */
    public Circle() {
    }

    public void setTopicNct(int topicNct) {
        mTopicNct = topicNct;
    }

    public int getTopicNct() {
        return mTopicNct;
    }

    public void setTopicCt(int topicCt) {
        mTopicCt = topicCt;
    }

    public int getTopicCt() {
        return mTopicCt;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getCover() {
        return mCover;
    }

    public void setCircleId(String circleId) {
        mCircleId = circleId;
    }

    public String getCircleId() {
        return mCircleId;
    }

    public void setFollowCt(int followCt) {
        mFollowCt = followCt;
    }

    public int getFollowCt() {
        return mFollowCt;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCircleName(String circleName) {
        mCircleName = circleName;
    }

    public String getCircleName() {
        return mCircleName;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setRelation(int relation) {
        mRelation = relation;
    }

    public int getRelation() {
        return mRelation;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public String getContentLinkId() {
        return mContentLinkId;
    }

    public void setContentLinkId(String contentLinkId) {
        mContentLinkId = contentLinkId;
    }

    public int getCircleType() {
        return mCircleType;
    }

    public void setCircleType(int circleType) {
        mCircleType = circleType;
    }

    public String getObject() {
        return mObject;
    }

    public void setObject(String object) {
        mObject = object;
    }

    /**
     * These accessors and the four pairs below keep the m prefix in their names, unlike the
     * accessors above.
     */
    public int getmContentEnable() {
        return mContentEnable;
    }

    public void setmContentEnable(int mContentEnable) {
        this.mContentEnable = mContentEnable;
    }

    public int getmMediaEnable() {
        return mMediaEnable;
    }

    public void setmMediaEnable(int mMediaEnable) {
        this.mMediaEnable = mMediaEnable;
    }

    public int getmTopicUnct() {
        return mTopicUnct;
    }

    public void setmTopicUnct(int mTopicUnct) {
        this.mTopicUnct = mTopicUnct;
    }

    public int getmTopicCnct() {
        return mTopicCnct;
    }

    public void setmTopicCnct(int mTopicCnct) {
        this.mTopicCnct = mTopicCnct;
    }

    public int getmReadOnly() {
        return mReadOnly;
    }

    public void setmReadOnly(int mReadOnly) {
        this.mReadOnly = mReadOnly;
    }

    /**
     * 是否已关注圈子
     *
     * @return true 已关注；false 未关注
     */
    public boolean isJoin() {
        // Only 1 counts as joined. The sample response in CircleBaseData has relation 2, which
        // gives false, as does any value other than 1.
        return getRelation() == JOIN_CIRCLE;
    }

    /**
     * 是否是出道圈子
     *
     * @return true：出道圈子； false：非出道圈子
     */
    public boolean isDebutCircle() {
        return getCircleType() == CIRCLE_DEBUT;
    }

    /**
     * True only when content_enable is exactly 1, using JOIN_CIRCLE as that value.
     */
    public boolean isIntro() {
        return getmContentEnable() == JOIN_CIRCLE;
    }

    /**
     * 是否显示图文
     *
     * @return true：显示；false：不显示
     */
    public boolean isImg() {
        // media_enable must be exactly 1; a value of 0 or 2, or a missing key (read as 0), gives
        // false.
        return getmMediaEnable() == JOIN_CIRCLE;
    }

    /**
     * 是否是只读圈子
     *
     * @return true：是；false：否
     */
    public boolean isReadOnly() {
        // Only readonly 1 gives true; to tell apart any other readonly values, callers must read
        // getmReadOnly directly.
        return getmReadOnly() == JOIN_CIRCLE;
    }

    public Circle(Parcel in) {
        // Reads the eighteen values in the order writeToParcel writes them: ints, strings and one
        // long for create_time. A field added to one method must go at the same place in the
        // other, or every later value is read into the wrong field.
        mTopicNct = in.readInt();
        mTopicCt = in.readInt();
        mCover = in.readString();
        mCircleId = in.readString();
        mFollowCt = in.readInt();
        mCreateTime = in.readLong();
        mCircleName = in.readString();
        mAvatar = in.readString();
        mRelation = in.readInt();
        mContent = in.readString();
        mContentLinkId = in.readString();
        mCircleType = in.readInt();
        mObject = in.readString();
        mContentEnable = in.readInt();
        mMediaEnable = in.readInt();
        mTopicUnct = in.readInt();
        mTopicCnct = in.readInt();
        mReadOnly = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the parcel constructor; the long for create_time is the sixth
        // value.
        dest.writeInt(mTopicNct);
        dest.writeInt(mTopicCt);
        dest.writeString(mCover);
        dest.writeString(mCircleId);
        dest.writeInt(mFollowCt);
        dest.writeLong(mCreateTime);
        dest.writeString(mCircleName);
        dest.writeString(mAvatar);
        dest.writeInt(mRelation);
        dest.writeString(mContent);
        dest.writeString(mContentLinkId);
        dest.writeInt(mCircleType);
        dest.writeString(mObject);
        dest.writeInt(mContentEnable);
        dest.writeInt(mMediaEnable);
        dest.writeInt(mTopicUnct);
        dest.writeInt(mTopicCnct);
        dest.writeInt(mReadOnly);
    }

    /**
     * Android uses this static CREATOR to rebuild a Circle, and arrays of them, from a Parcel.
     */
    public static final Creator<Circle> CREATOR = new Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel in) {
            return new Circle(in);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field and quotes the strings; a null string shows as 'null'.
        return "Circle{" +
                "mTopicNct=" + mTopicNct +
                ", mTopicCt=" + mTopicCt +
                ", mCover='" + mCover + '\'' +
                ", mCircleId='" + mCircleId + '\'' +
                ", mFollowCt=" + mFollowCt +
                ", mCreateTime=" + mCreateTime +
                ", mCircleName='" + mCircleName + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mRelation=" + mRelation +
                ", mContent='" + mContent + '\'' +
                ", mContentLinkId='" + mContentLinkId + '\'' +
                ", mCircleType=" + mCircleType +
                ", mObject='" + mObject + '\'' +
                ", mContentEnable=" + mContentEnable +
                ", mMediaEnable=" + mMediaEnable +
                ", mTopicUnct=" + mTopicUnct +
                ", mTopicCnct=" + mTopicCnct +
                ", mReadOnly=" + mReadOnly +
                '}';
    }
}
