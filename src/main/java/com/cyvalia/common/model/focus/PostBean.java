/*
 * Holds one post decoded by Gson from the JSON keys in the FIELD_ constants, and lets it travel
 * between screens as a Parcelable. writeToParcel and the Parcel constructor write and read the
 * same fields in the same order, and CREATOR connects that constructor to the platform. Int flag
 * fields become booleans by comparing them with fixed values. The circle info is parsed lazily
 * from the refer JSON the first time it is asked for.
 */
package com.cyvalia.common.model.focus;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.model.video.VideoInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表项 Bean 类，实现 Parcelable 接口以在界面跳转时携带数据
 */
public class PostBean implements Parcelable {
    /**
     * Each key comes from a FIELD_ constant declared further down. Gson fills the field from that
     * JSON key, and a key missing from the JSON leaves the Java default of 0 or null.
     */
    @SerializedName(FIELD_VIEW_CT)
    private int mViewCt;
    @SerializedName(FIELD_USER)
    private UserBean mUser;
    @SerializedName(FIELD_POST_ID)
    private String mPostId;
    @SerializedName(FIELD_IMG)
    private List<String> mImgs;
    @SerializedName(FIELD_POST_TYPE)
    private int mPostType;
    @SerializedName(FIELD_UP_FLAG)
    private int mUpFlag;
    @SerializedName(FIELD_UP_CT)
    private int mUpCt;
    @SerializedName(FIELD_VIDEOS)
    private List<VideoInfoBean> mVideos;
    @SerializedName(FIELD_REFER)
    private String mRefer;
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;
    @SerializedName(FIELD_COMMENT_CT)
    private int mCommentCt;
    @SerializedName(FIELD_REFER_ID)
    private String mReferId;
    @SerializedName(FIELD_CONTENT)
    private String mContent;
    @SerializedName(FIELD_ALLOW_COMMENT)
    private int mAllowComment;
    @SerializedName(FIELD_QUESTION)
    private QuestionInfoBean mQuestion;
    @SerializedName(FIELD_REFERNAME_NAME)
    private String mReferName;


    private CircleInfoBean circleInfoBean;

    /**
     * A post type of 2 is the only value that counts here; isNotice checks 3 on the same field, so
     * at most one of the two can be true.
     */
    public boolean isEssence() {
        return mPostType==2;
    }

    public  boolean isNotice()
    {
        return mPostType==3;
    }

    public int getViewCt() {
        return mViewCt;
    }

    public void setViewCt(int viewCt) {
        this.mViewCt = viewCt;
    }

    public String getmReferName() {
        return mReferName;
    }


    public void setUser(UserBean user) {
        mUser = user;
    }

    public UserBean getUser() {
        return mUser;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

    public String getPostId() {
        return mPostId;
    }

    public void setImgs(List<String> imgs) {
        mImgs = imgs;
    }

    public List<String> getImgs() {
        return mImgs;
    }

    public void setPostType(int postType) {
        mPostType = postType;
    }

    public int getPostType() {
        return mPostType;
    }

    public void setUpFlag(int upFlag) {
        mUpFlag = upFlag;
    }

    public int getUpFlag() {
        return mUpFlag;
    }

    public void setUpCt(int upCt) {
        mUpCt = upCt;
    }

    public int getUpCt() {
        return mUpCt;
    }

    public void setVideos(List<VideoInfoBean> videos) {
        mVideos = videos;
    }

    public List<VideoInfoBean> getVideos() {
        return mVideos;
    }

    public void setRefer(String refer) {
        mRefer = refer;
    }

    public String getRefer() {
        return mRefer;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The boxed Long is unboxed into the primitive field, so passing null throws
     * NullPointerException; getCreateTime boxes the stored value and never returns null.
     */
    public void setCreateTime(Long createTime) {
        mCreateTime = createTime;
    }

    public Long getCreateTime() {
        return mCreateTime;
    }

    public void setCommentCt(int commentCt) {
        mCommentCt = commentCt;
    }

    public int getCommentCt() {
        return mCommentCt;
    }

    public void setReferId(String referId) {
        mReferId = referId;
    }

    public String getReferId() {
        return mReferId;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public void setAllowComment(int allowComment) {
        mAllowComment = allowComment;
    }

    public int getAllowComment() {
        return mAllowComment;
    }

    public void setQuestion(QuestionInfoBean question) {
        mQuestion = question;
    }

    public QuestionInfoBean getQuestion() {
        return mQuestion;
    }


    

    private static final String FIELD_VIEW_CT = "view_ct";
    private static final String FIELD_USER = "user";
    private static final String FIELD_POST_ID = "post_id";
    private static final String FIELD_IMG = "img";
    private static final String FIELD_POST_TYPE = "post_type";
    private static final String FIELD_REFERNAME_NAME = "refer_name";
    private static final String FIELD_UP_FLAG = "up_flag";
    private static final String FIELD_UP_CT = "up_ct";
    private static final String FIELD_VIDEOS = "videos";
    private static final String FIELD_REFER = "refer";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_COMMENT_CT = "comment_ct";
    private static final String FIELD_REFER_ID = "refer_id";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_ALLOW_COMMENT = "allow_comment";
    private static final String FIELD_QUESTION = "question";

    public PostBean() {
    }


    /**
     * Values are read in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so any change to the order in one method must be mirrored in the other, or every
     * later field gets the wrong bytes.
     */
    public PostBean(Parcel in) {
        mViewCt = in.readInt();
        // Nested Parcelables need their class loader so their own CREATOR can be found when they
        // are rebuilt.
        mUser = in.readParcelable(UserBean.class.getClassLoader());
        mPostId = in.readString();
        mImgs = in.readArrayList(String.class.getClassLoader());
        mPostType = in.readInt();
        mUpFlag = in.readInt();
        mUpCt = in.readInt();
        // readTypedList fills an existing list instead of creating one, so a fresh list is
        // supplied here; as a result mVideos is never null after unparcelling.
        mVideos = new ArrayList<>();
        in.readTypedList(mVideos,VideoInfoBean.CREATOR);
        mRefer = in.readString();
        mTitle = in.readString();
        mCreateTime = in.readLong();
        mCommentCt = in.readInt();
        mReferId = in.readString();
        mContent = in.readString();
        mAllowComment = in.readInt();
        mQuestion = in.readParcelable(QuestionInfoBean.class.getClassLoader());
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mViewCt);
        // The same flags are passed on, so nested objects see the same write context as this one.
        dest.writeParcelable(mUser, flags);
        dest.writeString(mPostId);
        dest.writeList(mImgs);
        dest.writeInt(mPostType);
        dest.writeInt(mUpFlag);
        dest.writeInt(mUpCt);
        dest.writeTypedList(mVideos);
        dest.writeString(mRefer);
        dest.writeString(mTitle);
        dest.writeLong(mCreateTime);
        dest.writeInt(mCommentCt);
        dest.writeString(mReferId);
        dest.writeString(mContent);
        dest.writeInt(mAllowComment);
        dest.writeParcelable(mQuestion, flags);
    }

    /**
     * The platform finds this static field by the name CREATOR and uses it to rebuild PostBean
     * instances from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<PostBean> CREATOR = new Creator<PostBean>() {
        @Override
        public PostBean createFromParcel(Parcel in) {
            return new PostBean(in);
        }

        @Override
        public PostBean[] newArray(int size) {
            return new PostBean[size];
        }
    };

    /**
     * This prints circleInfoBean as it is currently cached, so it shows null until getCircle has
     * parsed it.
     */
    @Override
    public String toString() {
        return "PostBean{" +
                "mViewCt=" + mViewCt +
                ", mUser=" + mUser +
                ", mPostId='" + mPostId + '\'' +
                ", mImgs=" + mImgs +
                ", mPostType=" + mPostType +
                ", mUpFlag=" + mUpFlag +
                ", mUpCt=" + mUpCt +
                ", mVideos=" + mVideos +
                ", mRefer='" + mRefer + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mCreateTime=" + mCreateTime +
                ", mCommentCt=" + mCommentCt +
                ", mReferId='" + mReferId + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mAllowComment=" + mAllowComment +
                ", mQuestion=" + mQuestion +
                ", mReferName='" + mReferName + '\'' +
                ", circleInfoBean=" + circleInfoBean +
                '}';
    }

    //外部调用获取圈子信息，refer_id 为圈子时从 refer 的 JSON 中解析

    public CircleInfoBean getCircle() {
        //只第一次对circleInfoBean进行初始化
        if ( circleInfoBean==null && ! TextUtils.isEmpty(mReferId)&&mReferId.contains("circle_"))
        {
             // Parsing runs only while nothing is cached, mReferId is non-empty and mReferId
             // contains "circle_". For example, a refer id such as circle_8 parses mRefer as
             // CircleInfoBean JSON, while any other id skips parsing and the method returns null.
             // If parsing yields null, the next call tries again.
             circleInfoBean=Constant.gson.fromJson(mRefer, CircleInfoBean.class);
        }

        // Once a value is cached it is returned as is, even if setRefer or setReferId change those
        // fields later.
        return circleInfoBean;
    }

    /**
     * Only an up flag of exactly 1 counts; 0 (the default when the key is absent) and any other
     * value give false.
     */
    public boolean isUp(){
        return mUpFlag==1;
    }

    /**
     * This follows the same rule as isUp, so only an allow_comment value of exactly 1 gives true.
     */
    public boolean  isAllowCmt()
    {
        return mAllowComment==1;
    }

}
