/*
 * Models one comment message that Gson parses and that passes between Android components as a
 * Parcelable. Besides plain fields, it keeps the referenced item as raw JSON text in refer, which
 * getPostBean parses on demand when refId marks it as a post. The Parcel constructor and
 * writeToParcel walk the fields in the same fixed order, and hashCode depends on the id alone.
 */
package com.cyvalia.common.model.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

public class CommentMsgBean implements Parcelable {
    private static final String FIELD_ID = "id";
    private static final String FIELD_APPPLT = "appplt";
    private static final String FIELD_REPLY_ID = "reply_id";
    private static final String FIELD_TOKEN = "token";
    private static final String FIELD_APPVER = "appver";
    private static final String FIELD_REFER = "refer";
    private static final String FIELD_REF_ID = "ref_id";
    private static final String FIELD_USER = "user";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_ROOT_ID = "root_id";
    private static final String FIELD_CONTENT = "content";

    @SerializedName(FIELD_ID)
    private String mId;
    @SerializedName(FIELD_APPPLT)
    private String mAppplt;
    @SerializedName(FIELD_REPLY_ID)
    private int mReplyId;
    /**
     * Boxed Long, like mCreateTime, so a key missing from the JSON stays null instead of 0; the
     * Parcel code uses writeValue and readValue to keep that null.
     */
    @SerializedName(FIELD_TOKEN)
    private Long mToken;
    @SerializedName(FIELD_APPVER)
    private String mAppver;
    /**
     * Raw JSON text of the referenced item, stored unparsed; see getPostBean.
     */
    @SerializedName(FIELD_REFER)
    private String mRefer;
    @SerializedName(FIELD_REF_ID)
    private String mRefId;
    @SerializedName(FIELD_USER)
    private UserBean mUser;
    @SerializedName(FIELD_CREATE_TIME)
    private Long mCreateTime;
    @SerializedName(FIELD_ROOT_ID)
    private int mRootId;
    @SerializedName(FIELD_CONTENT)
    private String mContent;

    public void setId(String id){
        this.mId = id;
    }
    public String getId(){
        return this.mId;
    }
    public void setAppplt(String appplt){
        this.mAppplt = appplt;
    }
    public String getAppplt(){
        return this.mAppplt;
    }
    public void setReplyId(int replyId){
        this.mReplyId = replyId;
    }
    public int getReplyId(){
        return this.mReplyId;
    }
    public void setToken(Long token){
        this.mToken = token;
    }
    public Long getToken(){
        return this.mToken;
    }
    public void setAppver(String appver){
        this.mAppver = appver;
    }
    public String getAppver(){
        return this.mAppver;
    }
    public void setRefer(String refer){
        this.mRefer = refer;
    }
    public String getRefer(){
        return this.mRefer;
    }
    public void setRefId(String refId){
        this.mRefId = refId;
    }
    public String getRefId(){
        return this.mRefId;
    }
    public void setUser(UserBean user){
        this.mUser = user;
    }
    public UserBean getUser(){
        return this.mUser;
    }
    public void setCreateTime(Long createTime){
        this.mCreateTime = createTime;
    }
    public Long getCreateTime(){
        return this.mCreateTime;
    }
    public void setRootId(int rootId){
        this.mRootId = rootId;
    }
    public int getRootId(){
        return this.mRootId;
    }
    public void setContent(String content){
        this.mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Parses refer only when refer and refId are both non-empty and refId starts with "post":
     * refId "post_12" leads to a parse, while "answer_3", null or "" return null. The parse has no
     * try around it, so malformed refer text makes fromJson throw out of this method, and each
     * call parses again rather than caching the result.
     */
    public PostBean getPostBean() {
        if (!TextUtils.isEmpty(mRefer) && !TextUtils.isEmpty(mRefId) && mRefId.startsWith("post")){
            PostBean postBean = Constant.gson.fromJson(mRefer, PostBean.class);
            return postBean;
        }
        return null;
    }

    /**
     * The hash depends only on the id, so two beans with the same id hash alike whatever their
     * other fields hold; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    /**
     * Must read in exactly the order writeToParcel writes; the ints and strings carry no tags, so
     * one misordered read shifts every later value.
     */
    public CommentMsgBean(Parcel in) {
        mId = in.readString();
        mAppplt = in.readString();
        mReplyId = in.readInt();
        // readValue returns the boxed Long that writeValue stored, or null if null was written.
        mToken = (Long) in.readValue(Long.class.getClassLoader());
        mAppver = in.readString();
        mRefer = in.readString();
        mRefId = in.readString();
        mUser = in.readParcelable(UserBean.class.getClassLoader());
        mCreateTime = (Long) in.readValue(Long.class.getClassLoader());
        mRootId = in.readInt();
        mContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mAppplt);
        dest.writeInt(mReplyId);
        dest.writeValue(mToken);
        dest.writeString(mAppver);
        dest.writeString(mRefer);
        dest.writeString(mRefId);
        // Unlike UserProfileBean, this passes the caller's flags through to the nested user.
        dest.writeParcelable(mUser, flags);
        dest.writeValue(mCreateTime);
        dest.writeInt(mRootId);
        dest.writeString(mContent);
    }

    public static final Creator<CommentMsgBean> CREATOR = new Creator<CommentMsgBean>() {
        @Override
        public CommentMsgBean createFromParcel(Parcel in) {
            return new CommentMsgBean(in);
        }

        @Override
        public CommentMsgBean[] newArray(int size) {
            return new CommentMsgBean[size];
        }
    };

    @Override
    public String toString() {
        return "id = " + mId + ", appplt = " + mAppplt + ", replyId = " + mReplyId
                + ", token = " + mToken + ", appver = " + mAppver + ", refer = " + mRefer
                + ", refId = " + mRefId + ", user = " + mUser + ", createTime = " + mCreateTime
                + ", rootId = " + mRootId + ", content = " + mContent;
    }
}
