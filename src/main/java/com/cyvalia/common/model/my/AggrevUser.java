/*
 * Holds one user's public profile as Gson reads it from JSON through the @SerializedName keys, and
 * carries it between Android components as a Parcelable. The class has no setters, and its only
 * constructor reads a Parcel, so Gson fills the fields directly. CREATOR rebuilds an instance
 * through that constructor, and writeToParcel writes the same fields back in the same sequence.
 * The int constants give names to code values for follow state, role, admin level and gender.
 */
package com.cyvalia.common.model.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AggrevUser implements Parcelable {
    public static final int FOLLOW_SIGN = 1;
    public static final int FOLLOW_EATCH = 2;
    public static final int FOLLOW_NO = 0;

    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_STAR = 100;
    public static final int ROLE_STUDENT = 200;

    public static final int ADMIN_NORMAL = 0;
    public static final int ADMIN_BIG = 100;
    public static final int ADMIN_SMALL = 200;

    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;
    public static final int GENDER_CIRECT = 2;

    private static final String FIELD_NICK_NAME = "nick_name";
    private static final String FIELD_GENDER = "gender";
    private static final String FIELD_AVATAR = "avatar";
    private static final String FIELD_INTRO = "intro";
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_ROLE = "role";
    private static final String FIELD_ADMIN = "admin";
    private static final String FIELD_AGE = "age";
    private static final String FIELD_STARSIGN = "starSign";
    private static final String FIELD_ADDR = "addr";
    /**
     * Each key constant ties a field to its JSON name, so renaming a Java field leaves parsing
     * intact, but changing a constant changes which JSON key is read.
     */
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
    @SerializedName(FIELD_ROLE)
    private int mRole;
    @SerializedName(FIELD_ADMIN)
    private int mAdmin;
    @SerializedName(FIELD_AGE)
    private int mAge;
    @SerializedName(FIELD_STARSIGN)
    private String mStarSign;
    @SerializedName(FIELD_ADDR)
    private String mAddr;

    /**
     * Parcelable needs this: the framework uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static Creator<AggrevUser> CREATOR = new Creator<AggrevUser>() {
        @Override
        public AggrevUser createFromParcel(Parcel source) {
            return new AggrevUser(source);
        }

        @Override
        public AggrevUser[] newArray(int size) {
            return new AggrevUser[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, including mAddr before mAge
     * and mStarSign, which differs from the declaration order. A Parcel stores no field names, so
     * any change to one method must be matched in the other, or values land in the wrong fields or
     * the read fails.
     */
    public AggrevUser(Parcel in){
        mNickName = in.readString();
        mGender = in.readInt();
        mAvatar = in.readString();
        mIntro = in.readString();
        mUserId = in.readString();
        mRole = in.readInt();
        mAdmin = in.readInt();
        mAddr = in.readString();
        mAge = in.readInt();
        mStarSign = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null here; Parcel.writeString records null and readString gives it
        // back.
        dest.writeString(mNickName);
        dest.writeInt(mGender);
        dest.writeString(mAvatar);
        dest.writeString(mIntro);
        dest.writeString(mUserId);
        dest.writeInt(mRole);
        dest.writeInt(mAdmin);
        dest.writeString(mAddr);
        dest.writeInt(mAge);
        dest.writeString(mStarSign);
    }

    public String getmNickName() {
        return mNickName;
    }

    public int getmGender() {
        return mGender;
    }

    public String getmAvatar() {
        return mAvatar;
    }

    public String getmIntro() {
        return mIntro;
    }

    public String getmUserId() {
        return mUserId;
    }

    public int getmRole() {
        return mRole;
    }

    public int getmAdmin() {
        return mAdmin;
    }

    public int getmAge() {
        return mAge;
    }

    public String getmStarSign() {
        return mStarSign;
    }

    public String getmAddr() {
        return mAddr;
    }

    @Override
    public String toString() {
        // Prints every field for logging, in an order unrelated to the parcel order.
        return "AggrevUser{" +
                "mNickName='" + mNickName + '\'' +
                ", mGender=" + mGender +
                ", mAvatar='" + mAvatar + '\'' +
                ", mIntro='" + mIntro + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mRole=" + mRole +
                ", mAdmin=" + mAdmin +
                ", mStarSign='" + mStarSign + '\'' +
                ", mAddr='" + mAddr + '\'' +
                ", mAge=" + mAge +
                '}';
    }
}
