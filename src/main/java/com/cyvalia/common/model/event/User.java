/*
 * Describes one user, read by Gson from a JSON object and carried between Android components
 * through a Parcel. Each field maps to the JSON key named in its @SerializedName. The Parcel
 * constructor and writeToParcel move nine values in one fixed order, and CREATOR lets Android
 * rebuild a User from that order. Groups of int constants for follow relation, gender, admin and
 * role sit beside the fields of matching name. Plain getters and setters expose each field.
 */
package com.cyvalia.common.model.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_NICK_NAME = "nick_name";
    private static final String FIELD_GENDER = "gender";
    private static final String FIELD_AVATAR = "avatar";
    private static final String FIELD_INTRO = "intro";
    /**
     * The JSON key is "type", not "user_type", and it fills mType.
     */
    private static final String FIELD_USER_TYPE = "type";
    private static final String FIELD_ROLE = "role";
    private static final String FIELD_ADMIN = "admin";
    private static final String FIELD_RELATION = "relation";

    @SerializedName(FIELD_NICK_NAME)
    private String mNickName;
    @SerializedName(FIELD_GENDER)
    private int mGender;
    @SerializedName(FIELD_AVATAR)
    private String mAvatar;
    @SerializedName(FIELD_INTRO)
    private String mIntro;
    @SerializedName(FIELD_USER_ID)
    private String mUserId;
    @SerializedName(FIELD_USER_TYPE)
    private int mType;
    @SerializedName(FIELD_ROLE)
    private int mRole;
    @SerializedName(FIELD_ADMIN)
    private int mAdmin;

    //用于描述互关注
    @SerializedName(FIELD_RELATION)
    private int mRelation;

    /**
     * mRelation stays 0 when the reply lacks "relation", and 0 equals FOLLOW_NO.
     */
    public final static int FOLLOW_NO = 0; //尚未关注
    public final static int FOLLOW_SIGN = 1;//已关注
    public final static int FOLLOW_EATCH = 2;//互相关注

    public int getmRelation() {
        return mRelation;
    }

    public void setmRelation(int mRelation) {
        this.mRelation = mRelation;
    }

    /**
     * mGender stays 0 when "gender" is missing, which equals GENDER_MALE, so an absent value reads
     * the same as that code.
     */
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;
    public static final int GENDER_CIRECT = 2;

    /**
     * mAdmin stays 0 when "admin" is missing, matching ADMIN_NORMAL.
     */
    public static final int ADMIN_NORMAL = 0;
    public static final int ADMIN_BIG = 100;
    public static final int ADMIN_SMALL = 200;

    //用户角色
    public static final int ROLE_NORMAL = 0;
    /**
     * mRole likewise stays 0 without a "role" key, matching ROLE_NORMAL.
     */
    public static final int ROLE_STAR = 100;
    public static final int ROLE_STUDENT = 200;

    /**
     * Gson uses a no-argument constructor when one exists, so any key a reply omits leaves its
     * field at null or 0.
     */
    public User() {

    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public int getGender() {
        return mGender;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public int getRole() {
        return mRole;
    }

    public void setRole(int mRole) {
        this.mRole = mRole;
    }

    public int getAdmin() {
        return mAdmin;
    }

    public void setAdmin(int mAdmin) {
        this.mAdmin = mAdmin;
    }

    /**
     * Reads nine values in the exact order writeToParcel writes them. Strings and ints alternate,
     * so swapping any two reads would make one slot read the wrong type and shift every field
     * after it.
     */
    public User(Parcel in) {
        mNickName = in.readString();
        mGender = in.readInt();
        mAvatar = in.readString();
        mIntro = in.readString();
        mUserId = in.readString();
        mType = in.readInt();
        mRole = in.readInt();
        mAdmin = in.readInt();
        mRelation = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (nickName, gender, avatar, intro, userId, type, role, admin, relation) is
     * the contract the Parcel constructor depends on. A new field must be added at the same
     * position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNickName);
        dest.writeInt(mGender);
        dest.writeString(mAvatar);
        dest.writeString(mIntro);
        dest.writeString(mUserId);
        dest.writeInt(mType);
        dest.writeInt(mRole);
        dest.writeInt(mAdmin);
        dest.writeInt(mRelation);
    }

    /**
     * createFromParcel hands the Parcel to the Parcel constructor, and newArray only sizes the
     * array.
     */
    public static final Parcelable.Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }

        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }
    };

    /**
     * Lists all nine fields and wraps the four strings in single quotes.
     */
    @Override
    public String toString() {
        return "User{" +
                "mNickName='" + mNickName + '\'' +
                ", mGender=" + mGender +
                ", mAvatar='" + mAvatar + '\'' +
                ", mIntro='" + mIntro + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mType=" + mType +
                ", mRole=" + mRole +
                ", mAdmin=" + mAdmin +
                ", mRelation=" + mRelation +
                '}';
    }
}
