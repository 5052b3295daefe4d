package com.cyvalia.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user as the IM messages and the stored login carry it ("to_user", "userInfo"). The keys are
 * those of UserBean; relation is 0 none, 1 followed, 2 mutual.
 */
public class UserInfo implements Parcelable {
    private static final String FIELD_UID = "uid";
    private static final String FIELD_NICKNAME = "nickname";
    private static final String FIELD_AVATAR = "avatar";
    private static final String FIELD_GENDER = "gender";
    private static final String FIELD_INTRO = "intro";
    private static final String FIELD_BIRTHDAY = "birthday";
    private static final String FIELD_AGE = "age";
    private static final String FIELD_ADDR = "addr";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_REALNAME = "realname";
    private static final String FIELD_REG_TIME = "regTime";
    private static final String FIELD_ROLE = "role";
    private static final String FIELD_ADMIN = "admin";
    private static final String FIELD_RELATION = "relation";

    @SerializedName(FIELD_UID)
    private String uid;
    @SerializedName(FIELD_NICKNAME)
    private String nickname;
    @SerializedName(FIELD_AVATAR)
    private String avatar;
    @SerializedName(FIELD_GENDER)
    private int gender;
    @SerializedName(FIELD_INTRO)
    private String intro;
    @SerializedName(FIELD_BIRTHDAY)
    private String birthday;
    @SerializedName(FIELD_AGE)
    private int age;
    @SerializedName(FIELD_ADDR)
    private String addr;
    @SerializedName(FIELD_MOBILE)
    private String mobile;
    @SerializedName(FIELD_REALNAME)
    private String realname;
    @SerializedName(FIELD_REG_TIME)
    private long mRegTime;
    @SerializedName(FIELD_ROLE)
    private int role;
    @SerializedName(FIELD_ADMIN)
    private int admin;
    @SerializedName(FIELD_RELATION)
    private int relation;

    public UserInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public long getmRegTime() {
        return mRegTime;
    }

    public int getRole() {
        return role;
    }

    public int getAdmin() {
        return admin;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserInfo(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        intro = in.readString();
        birthday = in.readString();
        age = in.readInt();
        addr = in.readString();
        mobile = in.readString();
        realname = in.readString();
        mRegTime = in.readLong();
        role = in.readInt();
        admin = in.readInt();
        relation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(intro);
        dest.writeString(birthday);
        dest.writeInt(age);
        dest.writeString(addr);
        dest.writeString(mobile);
        dest.writeString(realname);
        dest.writeLong(mRegTime);
        dest.writeInt(role);
        dest.writeInt(admin);
        dest.writeInt(relation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public String toString() {
        return "UserInfo" +
                "{uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", intro='" + intro + '\'' +
                ", birthday='" + birthday + '\'' +
                ", age=" + age +
                ", addr='" + addr + '\'' +
                ", mobile='" + mobile + '\'' +
                ", realname='" + realname + '\'' +
                ", mRegTime=" + mRegTime +
                ", role=" + role +
                ", admin=" + admin +
                ", relation=" + relation +
                '}';
    }
}
