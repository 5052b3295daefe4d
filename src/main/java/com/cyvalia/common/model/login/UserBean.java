package com.cyvalia.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.evn.Constant;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user and any user in lists, parsed by Gson. The profile keys are those that
 * SpecificItem mirrors. The stored login of the other screens ("my" package) is the login data
 * itself, so token, apiKey and userInfo are kept here too.
 */
public class UserBean implements Parcelable {
    private static final String FIELD_UID = "uid";
    private static final String FIELD_USERNAME = "username";
    private static final String FIELD_NICKNAME = "nickname";
    private static final String FIELD_AVATAR = "avatar";
    private static final String FIELD_GENDER = "gender";
    private static final String FIELD_INTRO = "intro";
    private static final String FIELD_BIRTHDAY = "birthday";
    private static final String FIELD_AGE = "age";
    private static final String FIELD_ADDR = "addr";
    private static final String FIELD_STAR_SIGN = "starSign";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_REALNAME = "realname";
    private static final String FIELD_ROLE = "role";
    private static final String FIELD_REG_TIME = "regTime";
    private static final String FIELD_CYVALIA = "cyvalia";
    private static final String FIELD_TOKEN = "token";
    private static final String FIELD_API_KEY = "apiKey";
    private static final String FIELD_USER_INFO = "userInfo";

    @SerializedName(FIELD_UID)
    private String uid;
    @SerializedName(FIELD_USERNAME)
    private String useName;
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
    @SerializedName(FIELD_STAR_SIGN)
    private String starSign;
    @SerializedName(FIELD_MOBILE)
    private String mobile;
    @SerializedName(FIELD_REALNAME)
    private String realname;
    @SerializedName(FIELD_ROLE)
    private int role;
    @SerializedName(FIELD_REG_TIME)
    private long regTime;
    @SerializedName(FIELD_CYVALIA)
    private String cyvalia;
    @SerializedName(FIELD_TOKEN)
    private String token;
    @SerializedName(FIELD_API_KEY)
    private String apiKey;
    @SerializedName(FIELD_USER_INFO)
    private UserInfo userInfo;

    public UserBean() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUseName() {
        return useName;
    }

    public void setUseName(String useName) {
        this.useName = useName;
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

    public void setAge(int age) {
        this.age = age;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getStarSign() {
        return starSign;
    }

    public void setStarSign(String starSign) {
        this.starSign = starSign;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getRegTime() {
        return regTime;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public String getCyvalia() {
        return cyvalia;
    }

    public void setCyvalia(String cyvalia) {
        this.cyvalia = cyvalia;
    }

    public String getToken() {
        return token;
    }

    public String getApiKey() {
        return apiKey;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * role is a bit set, as in SpecificItem: bit 0 marks a VIP (clubber), bit 1 a star.
     */
    public boolean isVip() {
        return (role & 1) == 1;
    }

    public boolean isStar() {
        return (role & 2) == 2;
    }

    /**
     * Parses a bean stored as JSON; null for empty or malformed text.
     */
    public static UserBean fromString(String json) {
        try {
            return Constant.gson.fromJson(json, UserBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserBean(Parcel in) {
        uid = in.readString();
        useName = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        intro = in.readString();
        birthday = in.readString();
        age = in.readInt();
        addr = in.readString();
        starSign = in.readString();
        mobile = in.readString();
        realname = in.readString();
        role = in.readInt();
        regTime = in.readLong();
        cyvalia = in.readString();
        token = in.readString();
        apiKey = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(useName);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(intro);
        dest.writeString(birthday);
        dest.writeInt(age);
        dest.writeString(addr);
        dest.writeString(starSign);
        dest.writeString(mobile);
        dest.writeString(realname);
        dest.writeInt(role);
        dest.writeLong(regTime);
        dest.writeString(cyvalia);
        dest.writeString(token);
        dest.writeString(apiKey);
        dest.writeParcelable(userInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public String toString() {
        return "UserBean" +
                "{uid='" + uid + '\'' +
                ", useName='" + useName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", intro='" + intro + '\'' +
                ", birthday='" + birthday + '\'' +
                ", age=" + age +
                ", addr='" + addr + '\'' +
                ", starSign='" + starSign + '\'' +
                ", mobile='" + mobile + '\'' +
                ", realname='" + realname + '\'' +
                ", role=" + role +
                ", regTime=" + regTime +
                ", cyvalia='" + cyvalia + '\'' +
                ", token='" + token + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
