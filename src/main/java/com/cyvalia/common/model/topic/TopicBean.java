/*
 * Represents one feed item that may be a post, an activity, a vote, a crowdfund or an interaction,
 * chosen by the integer type. Gson maps the shared fields such as author, circle, counts and
 * flags. The object field keeps the type-specific JSON as a raw string, which the getXObject
 * methods decode on demand. getTypeInStr and setTypeInStr translate between the integer codes and
 * the string names, and getRefId uses that name to build the Cmt reference id. Writing to and
 * reading from a Parcel follow one fixed field order.
 */
package com.cyvalia.common.model.topic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.event.object.EventObject;
import com.cyvalia.common.model.interaction.InteractionBean;
import com.cyvalia.common.model.my.myorder.CrowdfundObject;
import com.cyvalia.common.post.Cmt;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class TopicBean implements Cmt, Parcelable {

    /**
     * Values of digest; isDigest treats only 1 as a digest item.
     */
    public static final int NO_DIGEST = 0;
    public static final int DIGEST = 1;

    /**
     * isPromoteValue compares promote_value against PROMOTE.
     */
    public static final int NO_PROMOTE = 0;
    public static final int PROMOTE = 1;

    /**
     * Getter for promote_value, the same field isPromoteValue reads.
     */
    public int getmPromoteValue() {
        return mPromoteValue;
    }

    public void setPromoteValue(int mPromoteValue) {
        this.mPromoteValue = mPromoteValue;
    }

    /**
     * Integer type codes. The vote code 2 has no constant and appears as a literal in both
     * getTypeInStr and setTypeInStr, so both must change together.
     */
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_CROWDFUND = 3;
    public static final int TYPE_INTERACTION = 4;

    /**
     * String names matching the integer codes; getRefId puts one of these in front of the topic
     * id.
     */
    public static final String TYPE_STR_POST = "post";
    public static final String TYPE_STR_ACTIVITY = "activity";
    public static final String TYPE_STR_VOTE = "vote";
    public static final String TYPE_STR_CROWDFUND = "crowdfund";
    public static final String TYPE_STR_INTERACTION = "interaction";

    /**
     * The up_flag value that isSupport treats as liked.
     */
    public static final int SUPPORT = 1;


    private static final String FIELD_OBJECT = "object";
    private static final String FIELD_USER = "user";
    private static final String FIELD_UPDATE_TIME = "update_time";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_APPPLT = "appplt";
    private static final String FIELD_TOPIC_ID = "topic_id";
    private static final String FIELD_DIGEST = "digest";
    private static final String FIELD_UP_FLAG = "up_flag";
    private static final String FIELD_APPVER = "appver";
    private static final String FIELD_DEL = "del";
    private static final String FIELD_UP_CT = "up_ct";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_CIRCLE = "circle";
    private static final String FIELD_COMMENT_CT = "comment_ct";
    private static final String FIELD_ALLOW_COMMENT = "allow_comment";
    private static final String FIELD_PROMOTE_VALUE = "promote_value";

    // 该json串具体取决于类型
    @SerializedName(FIELD_OBJECT)
    private String mObject;
    // 用户对象
    @SerializedName(FIELD_USER)
    private User mUser;
    // 更新时间
    @SerializedName(FIELD_UPDATE_TIME)
    private long mUpdateTime;
    // 类型
    @SerializedName(FIELD_TYPE)
    private int mType;
    // 产品名称
    @SerializedName(FIELD_APPPLT)
    private String mAppplt;
    // id
    @SerializedName(FIELD_TOPIC_ID)
    private String mTopicId;
    // 是否加精
    @SerializedName(FIELD_DIGEST)
    private int mDigest;
    // 点赞标记
    @SerializedName(FIELD_UP_FLAG)
    private int mUpFlag;
    // 产品版本
    @SerializedName(FIELD_APPVER)
    private String mAppver;
    // 是否删除, 0: 未删除, 1:已删除
    @SerializedName(FIELD_DEL)
    private int mDel;
    // 点赞数
    @SerializedName(FIELD_UP_CT)
    private int mUpCt;
    // 创建时间
    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;
    // 社团数据
    @SerializedName(FIELD_CIRCLE)
    private Circle mCircle;
    // 评论数
    @SerializedName(FIELD_COMMENT_CT)
    private int mCommentCt;
    // 允许评论
    @SerializedName(FIELD_ALLOW_COMMENT)
    private int mAllowComment;
    // 推广分数
    @SerializedName(FIELD_PROMOTE_VALUE)
    private int mPromoteValue;

    public void setObject(final String object) {
        this.mObject = object;
    }

    public String getObject() {
        return this.mObject;
    }

    public void setUser(final User user) {
        this.mUser = user;
    }

    public User getUser() {
        return this.mUser;
    }

    public void setUpdateTime(final long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public long getUpdateTime() {
        return this.mUpdateTime;
    }

    public void setType(final int type) {
        this.mType = type;
    }

    public int getType() {
        return this.mType;
    }

    public void setAppplt(final String appplt) {
        this.mAppplt = appplt;
    }

    public String getAppplt() {
        return this.mAppplt;
    }

    public void setTopicId(final String topicId) {
        this.mTopicId = topicId;
    }

    public String getTopicId() {
        return this.mTopicId;
    }

    public void setDigest(final int digest) {
        this.mDigest = digest;
    }

    public int getDigest() {
        return this.mDigest;
    }

    public void setUpFlag(final int upFlag) {
        this.mUpFlag = upFlag;
    }

    public int getUpFlag() {
        return this.mUpFlag;
    }

    public void setAppver(final String appver) {
        this.mAppver = appver;
    }

    public String getAppver() {
        return this.mAppver;
    }

    public void setDel(final int del) {
        this.mDel = del;
    }

    public int getDel() {
        return this.mDel;
    }

    public void setUpCt(final int upCt) {
        this.mUpCt = upCt;
    }

    public int getUpCt() {
        return this.mUpCt;
    }

    public void setCreateTime(final long createTime) {
        this.mCreateTime = createTime;
    }

    public long getCreateTime() {
        return this.mCreateTime;
    }

    public void setCircle(final Circle circle) {
        this.mCircle = circle;
    }

    public Circle getCircle() {
        return this.mCircle;
    }

    public void setCommentCt(final int commentCt) {
        this.mCommentCt = commentCt;
    }

    public int getCommentCt() {
        return this.mCommentCt;
    }

    public void setAllowComment(final int allowComment) {
        this.mAllowComment = allowComment;
    }

    public int getAllowComment() {
        return this.mAllowComment;
    }

    /**
     * True only when up_flag is exactly 1; any other value, including 2, reads as not liked.
     */
    public boolean isSupport() {
        return mUpFlag == SUPPORT;
    }

    public boolean isDigest() {
        return mDigest == DIGEST;
    }

    /**
     * Compares allow_comment with a literal 1, so 0 or a missing key (default 0) means comments
     * are off.
     */
    public boolean isAllowComment() {
        return mAllowComment == 1;
    }

    /**
     * Uses >= rather than ==, so any positive score counts: 5 gives true, while 0 or a negative
     * value gives false.
     */
    public boolean isPromoteValue() {
        return mPromoteValue >= PROMOTE;
    }

    /**
     * Maps the integer type to its string name. Codes outside 0 to 4 fall back to post, so type 7
     * gives "post", and that also carries into getRefId.
     */
    public String getTypeInStr() {
        String type;
        switch (getType()) {
            case TYPE_TOPIC:
                type = TYPE_STR_POST;
                break;
            case TYPE_EVENT:
                type = TYPE_STR_ACTIVITY;
                break;
            case 2:
                type = TYPE_STR_VOTE;
                break;
            case TYPE_CROWDFUND:
                type = TYPE_STR_CROWDFUND;
                break;
            case TYPE_INTERACTION:
                type = TYPE_STR_INTERACTION;
                break;
            default:
                type = TYPE_STR_POST;
                break;
        }
        return type;
    }

    /**
     * Sets the integer type from its name. Null or empty input leaves mType as it was, and any
     * unknown non-empty name becomes TYPE_TOPIC. Example: "vote" sets 2, and getTypeInStr then
     * returns "vote" again.
     */
    public void setTypeInStr(String typeinStr) {
        if (!TextUtils.isEmpty(typeinStr)) {
            if (TYPE_STR_POST.equals(typeinStr)) {
                mType = TYPE_TOPIC;
            } else if (TYPE_STR_ACTIVITY.equals(typeinStr)) {
                mType = TYPE_EVENT;
            } else if (TYPE_STR_VOTE.equals(typeinStr)) {
                mType = 2;
            } else if (TYPE_STR_CROWDFUND.equals(typeinStr)) {
                mType = TYPE_CROWDFUND;
            } else if (TYPE_STR_INTERACTION.equals(typeinStr)) {
                mType = TYPE_INTERACTION;
            }else {
                mType = TYPE_TOPIC;
            }
        }
    }

    /**
     * Reads all sixteen fields in the exact order writeToParcel writes them. Adding a field means
     * adding it at the same position on both sides, or every later value is read into the wrong
     * field.
     */
    public TopicBean(Parcel in) {
        mObject = in.readString();
        // User and Circle are nested parcelables, so each is read with its own class loader.
        mUser = in.readParcelable(User.class.getClassLoader());
        mUpdateTime = in.readLong();
        mType = in.readInt();
        mAppplt = in.readString();
        mTopicId = in.readString();
        mDigest = in.readInt();
        mUpFlag = in.readInt();
        mAppver = in.readString();
        mDel = in.readInt();
        mUpCt = in.readInt();
        mCreateTime = in.readLong();
        mCircle = in.readParcelable(Circle.class.getClassLoader());
        mCommentCt = in.readInt();
        mAllowComment = in.readInt();
        mPromoteValue = in.readInt();
    }

    /**
     * Empty constructor for building a topic by hand through the setters.
     */
    public TopicBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the parcel layout the Parcel constructor relies on.
        dest.writeString(mObject);
        dest.writeParcelable(mUser, flags);
        dest.writeLong(mUpdateTime);
        dest.writeInt(mType);
        dest.writeString(mAppplt);
        dest.writeString(mTopicId);
        dest.writeInt(mDigest);
        dest.writeInt(mUpFlag);
        dest.writeString(mAppver);
        dest.writeInt(mDel);
        dest.writeInt(mUpCt);
        dest.writeLong(mCreateTime);
        dest.writeParcelable(mCircle, flags);
        dest.writeInt(mCommentCt);
        dest.writeInt(mAllowComment);
        dest.writeInt(mPromoteValue);
    }

    /**
     * Android's Parcelable machinery looks this up to rebuild TopicBean objects and arrays.
     */
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    @Override
    public String toString() {
        return "TopicBean{" +
                "mObject='" + mObject + '\'' +
                ", mUser=" + mUser +
                ", mUpdateTime=" + mUpdateTime +
                ", mType=" + mType +
                ", mAppplt='" + mAppplt + '\'' +
                ", mTopicId='" + mTopicId + '\'' +
                ", mDigest=" + mDigest +
                ", mUpFlag=" + mUpFlag +
                ", mAppver='" + mAppver + '\'' +
                ", mDel=" + mDel +
                ", mUpCt=" + mUpCt +
                ", mCreateTime=" + mCreateTime +
                ", mCircle=" + mCircle +
                ", mCommentCt=" + mCommentCt +
                ", mAllowComment=" + mAllowComment +
                ", mPromoteValue=" + mPromoteValue +
                '}';
    }

    /**
     * 获取活动的对象数据
     */
    public EventObject getEventObject() {
        // Does not look at mType, so any non-empty object is handed to EventObject.parse. Invalid
        // JSON or an exception from parse is printed and yields null, as does an empty object.
        if (!TextUtils.isEmpty(mObject)) {
            try {
                JSONObject jsonObject = new JSONObject(mObject);
                return EventObject.parse(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取话题的对象数据
     */
    public TopicObject getTopicObject() {
        // Follows the same pattern for a topic body: any non-empty object goes to
        // TopicObject.parse, and a parse failure or an empty object gives null.
        if (!TextUtils.isEmpty(mObject)) {
            try {
                JSONObject jsonObject = new JSONObject(mObject);
                return TopicObject.parse(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取众筹的对象数据
     */
    public CrowdfundObject getCrowdfundObject() {
        // Decodes only when the type is TYPE_CROWDFUND (3). For other types, or an empty object,
        // it returns null without parsing.
        if (!TextUtils.isEmpty(mObject) && mType == TYPE_CROWDFUND) {
            try {
                // Creates a fresh Gson on each call. JSON that does not fit CrowdfundObject
                // throws, is printed, and ends in the null return.
                Gson gson = new Gson();
                return gson.fromJson(mObject, CrowdfundObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Decodes object into an InteractionBean with Gson only when the type is TYPE_INTERACTION (4).
     * Other types, an empty object or a parse failure give null.
     */
    public InteractionBean getInteractionObject() {
        if (!TextUtils.isEmpty(mObject) && mType == TYPE_INTERACTION) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(mObject, InteractionBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Joins the type name and topic id with an underscore. Type 1 with id "42" gives
     * "activity_42", and a null id gives "activity_null".
     */
    @Override
    public String getRefId() {
        return getTypeInStr() + "_" + mTopicId;
    }

    /**
     * A topic has neither a root id nor a reply id in this class, so both Cmt lookups return null.
     */
    @Override
    public String getRootId() {
        return null;
    }

    @Override
    public String getReplyId() {
        return null;
    }
}
