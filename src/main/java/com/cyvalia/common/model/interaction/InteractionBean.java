/*
 * Holds one interaction item as Gson reads it from JSON: title, summary, cover, content link,
 * author, times, like and comment counts, up flag, reference id and category. It is Parcelable so
 * it can pass between Android components. writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order, because a Parcel is read back by position; a new field
 * has to be added to both at the same place. As a Cmt it exposes ref_id as its reference id and
 * reports no root or reply id.
 */
package com.cyvalia.common.model.interaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.event.User;
import com.cyvalia.common.post.Cmt;
import com.google.gson.annotations.SerializedName;

public class InteractionBean implements Parcelable, Cmt {
    
    private static final String FIELD_CONTENT_LINK = "content_link";
    private static final String FIELD_SUMMARY = "summary";
    private static final String FIELD_COVER = "cover";
    private static final String FIELD_UP_CT = "up_ct";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_END_TIME = "end_time";
    private static final String FIELD_USER = "user";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_TOTAL_COMMENT_CT = "total_comment_ct";
    private static final String FIELD_COMMENT_CT = "comment_ct";
    private static final String FIELD_START_TIME = "start_time";
    private static final String FILED_CATEGORY = "category";
    private static final String FILED_REF_ID = "ref_id";
    private static final String FILED_UP_FLAG = "up_flag";
    /**
     * Values for up_flag. isUp is true only for 1; 0 and any other value read as not up.
     */
    public static final int TYPE_SUPPORT = 1;
    public static final int TYPE_UNSUPPORT = 0;
    //内容链接
    @SerializedName(FIELD_CONTENT_LINK) private String mContentLink;
    //文本摘要
    @SerializedName(FIELD_SUMMARY) private String mSummary;
    //封面
    @SerializedName(FIELD_COVER) private String mCover;
    //点赞数
    @SerializedName(FIELD_UP_CT) private int mUpCt;
    //标题
    @SerializedName(FIELD_TITLE) private String mTitle;
    //结束时间
    @SerializedName(FIELD_END_TIME) private long mEndTime;
    //用户
    @SerializedName(FIELD_USER) private User mUser;
    //创建时间
    @SerializedName(FIELD_CREATE_TIME) private long mCreateTime;
    //整个互动信息的评论数
    @SerializedName(FIELD_TOTAL_COMMENT_CT) private int mTotalCommentCt;
    //直接评论数
    @SerializedName(FIELD_COMMENT_CT) private int mCommentCt;
    //开始时间
    @SerializedName(FIELD_START_TIME) private long mStartTime;
    /**
     * Compared with TYPE_SUPPORT in isUp. It survives parceling but, like ref_id and category, is
     * left out of toString.
     */
    @SerializedName(FILED_UP_FLAG) private int mUpFlag;

    @SerializedName(FILED_REF_ID)
    private String mRefID;
    @SerializedName(FILED_CATEGORY)
    private String category;
    
    public boolean isUp() {
        return mUpFlag == TYPE_SUPPORT;
    }
    public int getmUpFlag() {
        return mUpFlag;
    }
    
    public void setmUpFlag(int mUpFlag) {
        this.mUpFlag = mUpFlag;
    }
    
    public InteractionBean() {
    }
    
    /**
     * Android looks up this static CREATOR by name to rebuild beans from a Parcel, and it
     * delegates to the private constructor.
     */
    public static final Creator<InteractionBean> CREATOR = new Creator<InteractionBean>() {
        
        @Override
        public InteractionBean createFromParcel(Parcel source) {
            return new InteractionBean(source);
        }
        
        @Override
        public InteractionBean[] newArray(int size) {
            return new InteractionBean[size];
        }
    };

    public String getCategory() {
        return category;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public void setContentLink(String contentLink) {
        mContentLink = contentLink;
    }
    
    public String getContentLink() {
        return mContentLink;
    }
    
    public void setSummary(String summary) {
        mSummary = summary;
    }
    
    public String getSummary() {
        return mSummary;
    }
    
    public void setCover(String cover) {
        mCover = cover;
    }
    
    public String getCover() {
        return mCover;
    }
    
    public void setUpCt(int upCt) {
        mUpCt = upCt;
    }
    
    public int getUpCt() {
        return mUpCt;
    }
    
    public void setTitle(String title) {
        mTitle = title;
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }
    
    public long getEndTime() {
        return mEndTime;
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
    
    public void setTotalCommentCt(int totalCommentCt) {
        mTotalCommentCt = totalCommentCt;
    }
    
    public int getTotalCommentCt() {
        return mTotalCommentCt;
    }
    
    public void setCommentCt(int commentCt) {
        mCommentCt = commentCt;
    }
    
    public int getCommentCt() {
        return mCommentCt;
    }
    
    /**
     * The Long is unboxed into a long field, so passing null throws NullPointerException.
     * getStartTime boxes the value again and never returns null.
     */
    public void setStartTime(Long startTime) {
        mStartTime = startTime;
    }
    
    public Long getStartTime() {
        return mStartTime;
    }
    
    @Override
    public String toString() {
        return "contentLink = " + mContentLink + ", summary = " + mSummary + ", cover = " + mCover + ", upCt = " + mUpCt + ", title = " + mTitle + ", endTime = "
                + mEndTime + ", user = " + mUser + ", createTime = " + mCreateTime + ", totalCommentCt = " + mTotalCommentCt + ", commentCt = " + mCommentCt + ", startTime = "
                + mStartTime;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mContentLink);
        dest.writeString(this.mSummary);
        dest.writeString(this.mCover);
        dest.writeInt(this.mUpCt);
        dest.writeString(this.mTitle);
        // The three time fields go through writeValue, which boxes each long and tags it as a
        // Long, so the constructor must read them back with readValue and a cast to Long.
        dest.writeValue(this.mEndTime);
        // The User is written in its own Parcelable layout; a null user is written as null and
        // reads back as null.
        dest.writeParcelable(this.mUser, flags);
        dest.writeValue(this.mCreateTime);
        dest.writeInt(this.mTotalCommentCt);
        dest.writeInt(this.mCommentCt);
        dest.writeValue(this.mStartTime);
        dest.writeInt(this.mUpFlag);
        dest.writeString(this.mRefID);
        dest.writeString(this.category);
    }
    
    private InteractionBean(Parcel in) {
        this.mContentLink = in.readString();
        this.mSummary = in.readString();
        this.mCover = in.readString();
        this.mUpCt = in.readInt();
        this.mTitle = in.readString();
        // Casts to Long, then unboxes into the long field, matching the writeValue call for end
        // time.
        this.mEndTime = (Long) in.readValue(Long.class.getClassLoader());
        // User's class loader lets the Parcel find User's CREATOR.
        this.mUser = in.readParcelable(User.class.getClassLoader());
        this.mCreateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.mTotalCommentCt = in.readInt();
        this.mCommentCt = in.readInt();
        this.mStartTime = (Long) in.readValue(Long.class.getClassLoader());
        this.mUpFlag = in.readInt();
        this.mRefID = in.readString();
        this.category = in.readString();
    }

    @Override
    public String getRefId() {
        return mRefID;
    }

    @Override
    public String getRootId() {
        // Always null, as is getReplyId below, so Cmt callers get only the reference id from an
        // interaction.
        return null;
    }

    @Override
    public String getReplyId() {
        return null;
    }
}
