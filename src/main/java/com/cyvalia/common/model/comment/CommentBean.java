/*
 * Holds one comment. Gson reads it from JSON through the SerializedName keys, and it is passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel copy the
 * same fields in one fixed order, so any field added must be written and read at the same position
 * in both. The two reply lists hold CommentSegmentBean items and are parcelled through that
 * class's CREATOR. Equality and hashing use only the id, so two beans with the same id but
 * different content count as the same comment in sets and list lookups.
 */
package com.cyvalia.common.model.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentBean implements Parcelable{

    /**
     * createFromParcel hands the Parcel to the Parcel constructor. newArray only allocates an
     * array of the given size, and every slot in it is null.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel in) {
            return new CommentBean(in);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    /**
     * Each key here feeds one SerializedName annotation below. Changing a value changes which JSON
     * key Gson reads and writes for that field.
     */
    private static final String FIELD_FLOOR_NO = "floor_no";
    private static final String FIELD_REPLY_CT = "reply_ct";
    private static final String FIELD_ID = "id";
    private static final String FIELD_APPPLT = "appplt";
    private static final String FIELD_IMAGES = "images";
    private static final String FIELD_UP_FLAG = "up_flag";
    private static final String FIELD_APPVER = "appver";
    private static final String FIELD_UP_CT = "up_ct";
    private static final String FIELD_REF_ID = "ref_id";
    private static final String FIELD_USER = "user";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_REPLY_FIRST_COMMENTS = "reply_first_comments";
    private static final String FIELD_REPLY_LAST_COMMENTS = "reply_last_comments";

    @SerializedName(FIELD_FLOOR_NO)
    private int mFloorNo;

    @SerializedName(FIELD_REPLY_CT)
    private int mReplyCt;

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_APPPLT)
    private String mAppplt;

    /**
     * Starts as an empty list rather than null. When the JSON has no images key, Gson keeps this
     * list, because it builds the bean through the no-argument constructor.
     */
    @SerializedName(FIELD_IMAGES)
    private List<String> mImages = new ArrayList<>();

    @SerializedName(FIELD_UP_FLAG)
    private int mUpFlag;

    @SerializedName(FIELD_APPVER)
    private String mAppver;

    @SerializedName(FIELD_UP_CT)
    private int mUpCt;

    @SerializedName(FIELD_REF_ID)
    private String mRefId;

    @SerializedName(FIELD_USER)
    private UserBean mUser;

    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;

    @SerializedName(FIELD_CONTENT)
    private String mContent;

    /**
     * Unlike images, both reply lists start as null. They stay null when the JSON lacks their
     * keys.
     */
    @SerializedName(FIELD_REPLY_FIRST_COMMENTS)
    private List<CommentSegmentBean> mFirstComments;

    @SerializedName(FIELD_REPLY_LAST_COMMENTS)
    private List<CommentSegmentBean> mLastComments;

    public CommentBean(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any mismatch in order or
     * type shifts every later read and corrupts the bean.
     */
    public CommentBean(Parcel in) {
        this.mFloorNo = in.readInt();
        this.mReplyCt = in.readInt();
        this.mId = in.readString();
        this.mAppplt = in.readString();
        // readStringList fills the list it is given, so a fresh list must exist first. An images
        // list written as null comes back here as an empty list, not null.
        this.mImages = new ArrayList<>();
        in.readStringList(mImages);
        this.mUpFlag = in.readInt();
        this.mAppver = in.readString();
        this.mUpCt = in.readInt();
        this.mRefId = in.readString();
        // Uses UserBean's class loader so the Parcel can find the user's Parcelable class. A user
        // written as null reads back as null.
        this.mUser = in.readParcelable(UserBean.class.getClassLoader());
        this.mCreateTime = in.readLong();
        this.mContent = in.readString();
        // The reply lists are also filled in place. A list that was null on the writing side
        // therefore comes back as an empty list.
        this.mFirstComments = new ArrayList<>();
        in.readTypedList(mFirstComments, CommentSegmentBean.CREATOR);
        this.mLastComments = new ArrayList<>();
        in.readTypedList(mLastComments, CommentSegmentBean.CREATOR);
    }

    public void setFloorNo(int floorNo){
        mFloorNo = floorNo;
    }

    public int getFloorNo(){
        return mFloorNo;
    }

    public void setReplyCt(int replyCt){
        mReplyCt = replyCt;
    }

    public int getReplyCt(){
        return mReplyCt;
    }

    public void setId(String id){
        mId = id;
    }

    public String getId(){
        return mId;
    }

    public void setAppplt(String appplt){
        mAppplt = appplt;
    }

    public String getAppplt(){
        return mAppplt;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getImages.
     * Passing null makes writeToParcel write a null list.
     */
    public void setImages(List<String> images){
        mImages = images;
    }

    public List<String> getImages(){
        return mImages;
    }

    public void setUpFlag(int upFlag){
        mUpFlag = upFlag;
    }

    public int getUpFlag(){
        return mUpFlag;
    }

    public void setAppver(String appver){
        mAppver = appver;
    }

    public String getAppver(){
        return mAppver;
    }

    public void setUpCt(int upCt){
        mUpCt = upCt;
    }

    public int getUpCt(){
        return mUpCt;
    }

    public void setRefId(String refId){
        mRefId = refId;
    }

    public String getRefId(){
        return mRefId;
    }

    public void setUser(UserBean user){
        mUser = user;
    }

    public UserBean getUser(){
        return mUser;
    }

    public void setCreateTime(long createTime){
        mCreateTime = createTime;
    }

    public long getCreateTime(){
        return mCreateTime;
    }

    public void setContent(String content){
        mContent = content;
    }

    public String getContent(){
        return mContent;
    }

    public List<CommentSegmentBean> getFirstComments() {
        return mFirstComments;
    }

    public void setFirstComments(List<CommentSegmentBean> firstComments) {
        mFirstComments = firstComments;
    }

    public List<CommentSegmentBean> getLastComments() {
        return mLastComments;
    }

    public void setLastComments(List<CommentSegmentBean> comments) {
        mLastComments = comments;
    }

    /**
     * Two comments are equal when TextUtils.equals finds their ids equal, and that also holds when
     * both ids are null. All other fields are ignored: two beans with id "7" and different content
     * are equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CommentBean) && TextUtils.equals(((CommentBean) obj).getId(), this.mId);
    }

    @Override
    public int hashCode() {
        // Both this and equals use the id alone; a null id hashes to 0.
        return this.mId == null ? 0 : this.mId.hashCode();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. The flags are passed on to the nested
     * user's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFloorNo);
        dest.writeInt(this.mReplyCt);
        dest.writeString(this.mId);
        dest.writeString(this.mAppplt);
        dest.writeStringList(this.mImages);
        dest.writeInt(this.mUpFlag);
        dest.writeString(this.mAppver);
        dest.writeInt(this.mUpCt);
        dest.writeString(this.mRefId);
        dest.writeParcelable(this.mUser, flags);
        dest.writeLong(this.mCreateTime);
        dest.writeString(this.mContent);
        dest.writeTypedList(this.mFirstComments);
        dest.writeTypedList(this.mLastComments);
    }

    /**
     * Prints every field, including the user and both reply lists through their own toString.
     */
    @Override
    public String toString() {
        return "CommentBean{" +
                "mFloorNo=" + mFloorNo +
                ", mReplyCt=" + mReplyCt +
                ", mId='" + mId + '\'' +
                ", mAppplt='" + mAppplt + '\'' +
                ", mImages=" + mImages +
                ", mUpFlag=" + mUpFlag +
                ", mAppver='" + mAppver + '\'' +
                ", mUpCt=" + mUpCt +
                ", mRefId='" + mRefId + '\'' +
                ", mUser=" + mUser +
                ", mCreateTime=" + mCreateTime +
                ", mContent='" + mContent + '\'' +
                ", mFirstComments=" + mFirstComments +
                ", mLastComments=" + mLastComments +
                '}';
    }
}
