/*
 * Holds one favorited item as decoded by Gson from the keys named in the FIELD_ constants, keeping
 * the item's own payload as raw JSON text in mObject. The numeric type code decides which of the
 * four payload getters fits that text. getTypeInStr turns the same code into a word that getRefId
 * joins with the topic id to build the Cmt reference. The Parcel constructor and writeToParcel
 * must handle the fields in the same order. The isChecked selection flag is the one field left out
 * of the parcel.
 */
package com.cyvalia.my.favor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.event.object.EventObject;
import com.cyvalia.common.model.interaction.InteractionBean;
import com.cyvalia.common.model.my.myorder.CrowdfundObject;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicObject;
import com.cyvalia.common.post.Cmt;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class MyFavorTopicBean implements Cmt, Parcelable {

    /**
     * Value of up_flag that isSupport treats as true; every other value counts as not supported.
     */
    public static final int SUPPORT = 1;

    /**
     * These two codes match the "post" and "activity" cases in getTypeInStr; codes 2 to 4 exist
     * only as literals in the switch below.
     */
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_EVENT = 1;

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

    /**
     * Raw JSON text of the favorited item, parsed again on every call to getEventObject,
     * getCrowdFundObject, getTopicObject or getInteractionBean, so each call returns a fresh
     * object.
     */
    @SerializedName(FIELD_OBJECT)
    private String mObject;

    @SerializedName(FIELD_USER)
    private User mUser;

    @SerializedName(FIELD_UPDATE_TIME)
    private Long mUpdateTime;

    @SerializedName(FIELD_TYPE)
    private int mType;

    @SerializedName(FIELD_APPPLT)
    private String mAppplt;

    @SerializedName(FIELD_TOPIC_ID)
    private String mTopicId;

    @SerializedName(FIELD_DIGEST)
    private int mDigest;

    @SerializedName(FIELD_UP_FLAG)
    private int mUpFlag;

    @SerializedName(FIELD_APPVER)
    private String mAppver;

    @SerializedName(FIELD_DEL)
    private int mDel;

    @SerializedName(FIELD_UP_CT)
    private int mUpCt;

    @SerializedName(FIELD_CREATE_TIME)
    private Long mCreateTime;

    @SerializedName(FIELD_CIRCLE)
    private Circle mCircle;

    @SerializedName(FIELD_COMMENT_CT)
    private int mCommentCt;

    @SerializedName(FIELD_ALLOW_COMMENT)
    private int mAllowComment;

    /**
     * Selection state kept only in memory: writeToParcel skips it, so a copy rebuilt from a Parcel
     * starts with false.
     */
    private boolean isChecked;

    public void setObject(String object) {
        mObject = object;
    }

    public String getObject() {
        return mObject;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    public void setUpdateTime(Long updateTime) {
        mUpdateTime = updateTime;
    }

    public Long getUpdateTime() {
        return mUpdateTime;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setAppplt(String appplt) {
        mAppplt = appplt;
    }

    public String getAppplt() {
        return mAppplt;
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public void setDigest(int digest) {
        mDigest = digest;
    }

    public int getDigest() {
        return mDigest;
    }

    public void setUpFlag(int upFlag) {
        mUpFlag = upFlag;
    }

    public int getUpFlag() {
        return mUpFlag;
    }

    public void setAppver(String appver) {
        mAppver = appver;
    }

    public String getAppver() {
        return mAppver;
    }

    public void setDel(int del) {
        mDel = del;
    }

    public int getDel() {
        return mDel;
    }

    public void setUpCt(int upCt) {
        mUpCt = upCt;
    }

    public int getUpCt() {
        return mUpCt;
    }

    public void setCreateTime(Long createTime) {
        mCreateTime = createTime;
    }

    public Long getCreateTime() {
        return mCreateTime;
    }

    public void setCircle(Circle circle) {
        mCircle = circle;
    }

    public Circle getCircle() {
        return mCircle;
    }

    public void setCommentCt(int commentCt) {
        mCommentCt = commentCt;
    }

    public int getCommentCt() {
        return mCommentCt;
    }

    public void setAllowComment(int allowComment) {
        mAllowComment = allowComment;
    }

    public int getAllowComment() {
        return mAllowComment;
    }

    /**
     * True only when up_flag is exactly 1; the default 0 and any other number give false.
     */
    public boolean isSupport() {
        return mUpFlag == SUPPORT;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Maps the stored code to a word: 0 post, 1 activity, 2 vote, 3 crowdfund, 4 interaction. Any
     * other code falls back to "post", so a code of 9 yields "post".
     */
    public String getTypeInStr() {
        String type;
        switch (getType()) {
            case 0:
                type = "post";
                break;
            case 2:
                type = "vote";
                break;
            case 1:
                type = "activity";
                break;
            case 3:
                type = "crowdfund";
                break;
            case 4:
                type = "interaction";
                break;
            default:
                type = "post";
                break;
        }
        return type;
    }

    /**
     * Inverse of getTypeInStr: null or empty input leaves mType unchanged, and an unrecognized
     * word sets 0. A round trip keeps known words, so "vote" becomes 2 and reads back as "vote".
     */
    public void setTypeInStr(String typeinStr) {
        if (!TextUtils.isEmpty(typeinStr)) {
            if ("post".equals(typeinStr)) {
                mType = 0;
            } else if ("activity".equals(typeinStr)) {
                mType = 1;
            } else if ("vote".equals(typeinStr)) {
                mType = 2;
            } else if ("crowdfund".equals(typeinStr)) {
                mType = 3;
            } else if ("interaction".equals(typeinStr)) {
                mType = 4;
            } else {
                mType = 0;
            }
        }
    }

    /**
     * Needed by Gson and by callers that fill the bean through setters.
     */
    public MyFavorTopicBean() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later field onto its neighbour's value. The class loaders let the nested
     * User and Circle parcelables be rebuilt.
     */
    public MyFavorTopicBean(Parcel in) {
        mObject = in.readString();
        mUser = (User) in.readParcelable(User.class.getClassLoader());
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must stay in step with the Parcel constructor above.
        dest.writeString(this.mObject);
        dest.writeParcelable(this.mUser, flags);
        dest.writeLong(mUpdateTime);
        dest.writeInt(this.mType);
        dest.writeString(this.mAppplt);
        dest.writeString(this.mTopicId);
        dest.writeInt(this.mDigest);
        dest.writeInt(this.mUpFlag);
        dest.writeString(this.mAppver);
        dest.writeInt(this.mDel);
        dest.writeInt(this.mUpCt);
        dest.writeLong(mCreateTime);
        dest.writeParcelable(this.mCircle, flags);
        dest.writeInt(this.mCommentCt);
        dest.writeInt(this.mAllowComment);
    }

    @Override
    public String toString() {
        return "MyFavorTopicBean{" +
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
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * Parcelable requires this static field; createFromParcel delegates to the Parcel constructor,
     * and newArray only allocates an empty array of the given size.
     */
    public static final Creator<MyFavorTopicBean> CREATOR = new Creator<MyFavorTopicBean>() {
        @Override
        public MyFavorTopicBean createFromParcel(Parcel source) {
            return new MyFavorTopicBean(source);
        }

        @Override
        public MyFavorTopicBean[] newArray(int size) {
            return new MyFavorTopicBean[size];
        }
    };

    /**
     * Parses mObject with org.json and hands the result to EventObject.parse. Returns null when
     * mObject is null or empty, and also when any exception is thrown; in that case the stack
     * trace is printed.
     */
    public EventObject getEventObject() {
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
     * Lets Gson bind mObject straight onto CrowdfundObject; returns null on empty text or on any
     * parse exception.
     */
    public CrowdfundObject getCrowdFundObject() {
        if (!TextUtils.isEmpty(mObject)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(mObject, CrowdfundObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same path as getEventObject but through TopicObject.parse; null on empty text or any
     * exception.
     */
    public TopicObject getTopicObject() {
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
     * Gson binding onto InteractionBean, with the same null results on empty text or failure.
     */
    public InteractionBean getInteractionBean() {
        if (!TextUtils.isEmpty(mObject)) {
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
     * Joins the type word and topic id with an underscore: type 2 with topic id "88" gives
     * "vote_88", and a null topic id gives "vote_null".
     */
    @Override
    public String getRefId() {
        return getTypeInStr() + "_" + mTopicId;
    }

    /**
     * Favorites carry no root or reply id, so both of these return null.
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
