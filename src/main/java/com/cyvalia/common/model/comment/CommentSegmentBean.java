/*
 * Holds one fragment of a reply thread inside a comment: an id, a stack floor number, the author
 * and the text, which Gson reads through the SerializedName keys. It is Parcelable so that
 * CommentBean can write its two reply lists with writeTypedList and read them back through
 * CREATOR. Equality and hashing use only the id.
 */
package com.cyvalia.common.model.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

public class CommentSegmentBean implements Parcelable {

    /**
     * CommentBean's Parcel constructor passes this creator to readTypedList. That call invokes
     * createFromParcel once for each element that was written as non-null.
     */
    public static final Creator<CommentSegmentBean> CREATOR = new Creator<CommentSegmentBean>() {
        @Override
        public CommentSegmentBean createFromParcel(Parcel in) {
            return new CommentSegmentBean(in);
        }

        @Override
        public CommentSegmentBean[] newArray(int size) {
            return new CommentSegmentBean[size];
        }
    };

    private static final String FIELD_ID = "id";
    private static final String FIELD_STACK_FLOOR_NO = "stack_floor_no";
    private static final String FIELD_USER = "user";
    private static final String FIELD_CONTENT = "content";

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_STACK_FLOOR_NO)
    private int mStackFloorNo;

    @SerializedName(FIELD_USER)
    private UserBean mUser;

    @SerializedName(FIELD_CONTENT)
    private String mContent;

    public CommentSegmentBean(){

    }

    public void setId(String id){
        mId = id;
    }

    public String getId(){
        return mId;
    }

    public void setStackFloorNo(int stackFloorNo){
        mStackFloorNo = stackFloorNo;
    }

    public int getStackFloorNo(){
        return mStackFloorNo;
    }

    public void setUser(UserBean user){
        mUser = user;
    }

    public UserBean getUser(){
        return mUser;
    }

    public void setContent(String content){
        mContent = content;
    }

    public String getContent(){
        return mContent;
    }

    /**
     * Two segments match when TextUtils.equals finds their ids equal. Two segments with null ids
     * are therefore equal too.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CommentSegmentBean)
                && TextUtils.equals(((CommentSegmentBean) obj).getId(), this.mId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to zero. This matches equals, which compares ids only.
        return this.mId == null ? 0 : this.mId.hashCode();
    }

    /**
     * Reads the id, floor number, user and content in the order writeToParcel writes them. The
     * user is loaded with UserBean's class loader and comes back null if it was written as null.
     */
    public CommentSegmentBean(Parcel in) {
        this.mId = in.readString();
        this.mStackFloorNo = in.readInt();
        this.mUser = in.readParcelable(UserBean.class.getClassLoader());
        this.mContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to the fields or their order here must be made in the Parcel constructor as well.
     * Otherwise every field read after the change will be misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeInt(this.mStackFloorNo);
        dest.writeParcelable(this.mUser, flags);
        dest.writeString(this.mContent);
    }

    /**
     * Prints all four fields, with the user shown through its own toString.
     */
    @Override
    public String toString() {
        return "id = " + mId
                + ", stackFloorNo = " + mStackFloorNo
                + ", user = " + mUser
                + ", content = " + mContent;
    }
}
