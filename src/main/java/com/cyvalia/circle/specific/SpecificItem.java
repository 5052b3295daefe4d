/*
 * Holds one item that can carry a user's flat profile fields, a comment's fields, or both, filled
 * from JSON by Gson through the @SerializedName keys, from a UserBean or CommentBean, or from a
 * Parcel. The UserBean constructor and getUpUser copy the profile group in and out. The
 * CommentBean constructor and getCommentBean do the same for the comment group. An item built from
 * only one source leaves the other group at Java defaults. writeToParcel and the private Parcel
 * constructor must handle the fields in exactly the same order, and identity in equals and
 * hashCode rests on the id alone.
 */
package com.cyvalia.circle.specific;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.common.model.comment.CommentBean;
import com.cyvalia.common.model.comment.CommentSegmentBean;
import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpecificItem implements Parcelable {
    private static final String FIELD_APPPLT = "appplt";
    private static final String FIELD_REF_ID = "ref_id";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_USER = "user";
    private static final String FIELD_FLOOR_NO = "floor_no";
    private static final String FIELD_ID = "id";
    private static final String FIELD_IMAGES = "images";
    private static final String FIELD_UP_FLAG = "up_flag";
    private static final String FIELD_APPVER = "appver";
    private static final String FIELD_UP_CT = "up_ct";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_REPLY_CT = "reply_ct";
    private static final String FIELD_REPLY_FIRST_COMMENTS = "reply_first_comments";
    private static final String FIELD_REPLY_LAST_COMMENTS = "reply_last_comments";

    /**
     * JSON keys for the user profile, read from the same top-level object as the comment keys; the
     * nested object under FIELD_USER is a separate UserBean held in mUser.
     */
    public static final String FIELD_ADDR = "addr";
    public static final String FILED_STARSIGN = "starSign";
    public static final String FILED_ROLE = "role";
    public static final String FILED_GENDER = "gender";
    public static final String FILED_USRNAME = "username";
    public static final String FILED_UID = "uid";
    public static final String FILED_REALNAME = "realname";
    public static final String FILED_NICKNAME = "nickname";
    public static final String FILED_MOBILE = "mobile";
    public static final String FILED_FANSLCUB = "cyvalia";
    public static final String FILED_BIRTHDAY = "birthday";
    public static final String FILED_AVATAR = "avatar";
    public static final String FILED_AGE = "age";
    public static final String FILED_REGTIME = "regTime";
    public static final String FIELD_INTRO = "intro";

    /**
     * Android rebuilds items through this static CREATOR; createFromParcel hands the Parcel to the
     * private constructor, whose read order must mirror writeToParcel.
     */
    public static final Parcelable.Creator<SpecificItem> CREATOR = new Parcelable.Creator<SpecificItem>() {
        @Override
        public SpecificItem createFromParcel(Parcel source) {
            return new SpecificItem(source);
        }

        @Override
        public SpecificItem[] newArray(int size) {
            return new SpecificItem[size];
        }
    };

    /**
     * 用户id
     */
    @SerializedName(SpecificItem.FILED_UID)
    private String uid;

    /**
     * 生日
     */
    @SerializedName(SpecificItem.FILED_BIRTHDAY)
    private String birthday;


    /**
     * 用户昵称
     */
    @SerializedName(SpecificItem.FILED_NICKNAME)
    private String nickname;

    /**
     * 注册时间
     */
    @SerializedName(SpecificItem.FILED_REGTIME)
    private long regTime;

    /**
     * 用户年龄
     */
    @SerializedName(SpecificItem.FILED_AGE)
    private int age;

    /**
     * 性别
     */
    @SerializedName(SpecificItem.FILED_GENDER)
    private int gender;
    /**
     * 角色
     */
    @SerializedName(SpecificItem.FILED_ROLE)
    private int role;

    /**
     * 姓名
     */
    @SerializedName(SpecificItem.FILED_REALNAME)
    private String realname;

    /**
     * 用户头像
     */
    @SerializedName(SpecificItem.FILED_AVATAR)
    private String avatar;

    /**
     * 手机号码
     */
    @SerializedName(SpecificItem.FILED_MOBILE)
    private String mobile;

    /**
     * 星座
     */
    @SerializedName(SpecificItem.FILED_STARSIGN)
    private String starSign;

    /**
     * 明星所属fansclub
     */
    @SerializedName(SpecificItem.FILED_FANSLCUB)
    private String cyvalia;

    /**
     * 用户名
     */
    @SerializedName(SpecificItem.FILED_USRNAME)
    private String useName;

    @SerializedName(SpecificItem.FIELD_INTRO)
    private String intro;

    /**
     * Comment fields from here on are set by Gson, the setters or the CommentBean constructor; the
     * UserBean constructor leaves them at 0 or null.
     */
    @SerializedName(FIELD_FLOOR_NO)
    private int mFloorNo;

    @SerializedName(FIELD_REPLY_CT)
    private int mReplyCt;

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_APPPLT)
    private String mAppplt;

    @SerializedName(FIELD_UP_FLAG)
    private int mUpFlag;

    @SerializedName(FIELD_APPVER)
    private String mAppver;

    @SerializedName(FIELD_UP_CT)
    private int mUpCt;

    @SerializedName(FIELD_REF_ID)
    private String mRefId;

    /**
     * Kept apart from the flat profile fields: getUser returns this object, while getUpUser builds
     * a new UserBean from the flat fields.
     */
    @SerializedName(FIELD_USER)
    private UserBean mUser;

    /**
     * Boxed so that a missing creation time stays null rather than becoming 0.
     */
    @SerializedName(FIELD_CREATE_TIME)
    private Long mCreateTime;

    @SerializedName(FIELD_CONTENT)
    private String mContent;

    /**
     * Two reply lists, first and last, taken as given; SpecificItem itself makes no copies of
     * them.
     */
    @SerializedName(FIELD_REPLY_FIRST_COMMENTS)
    private List<CommentSegmentBean> mFirstComments;

    @SerializedName(FIELD_REPLY_LAST_COMMENTS)
    private List<CommentSegmentBean> mLastComments;

    @SerializedName(FIELD_IMAGES)
    private List<String> mImages;

    /**
     * Has no access modifier but is still mapped by Gson and, in writeToParcel, is the last value
     * written.
     */
    @SerializedName(FIELD_ADDR)
    String addr;


    /**
     * Builds a fresh UserBean from the flat profile fields on each call, so changes to the
     * returned bean do not reach this item; it does not read mUser.
     */
    public UserBean getUpUser() {
        UserBean userBean = new UserBean();
        userBean.setUid(uid);
        userBean.setUseName(useName);
        userBean.setBirthday(birthday);
        userBean.setNickname(nickname);
        userBean.setRegTime(regTime);
        userBean.setAge(age);
        userBean.setGender(gender);
        userBean.setIntro(intro);
        userBean.setRole(role);
        userBean.setRealname(realname);
        userBean.setAvatar(avatar);
        userBean.setMobile(mobile);
        userBean.setStarSign(starSign);
        userBean.setCyvalia(cyvalia);
        userBean.setAddr(addr);
        return userBean;
    }
    /**
     * Tests bit 0 of role: role 1 or 3 gives true, role 2 gives false.
     */
    public boolean isVip() {
        return (role & 1) == 1;
    }

    /**
     * Tests bit 1 of role, independent of isVip: role 2 gives true here and false in isVip, and
     * role 3 gives true in both.
     */
    public boolean isStar() {
        return (role & 2) == 2;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStarSign(String starSign) {
        this.starSign = starSign;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * When uid is null or empty this overwrites the field with useName, so later calls and
     * writeToParcel see the fallback; writeToParcel alone writes whatever uid holds at that
     * moment.
     */
    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = useName;
        }

        return uid;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public long getRegTime() {
        return regTime;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getRole() {
        return role;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStarSign() {
        return starSign;
    }

    public String getCyvalia() {
        return cyvalia;
    }

    public void setCyvalia(String cyvalia) {
        this.cyvalia = cyvalia;
    }

    public String getUseName() {
        return useName;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setFloorNo(int floorNo) {
        mFloorNo = floorNo;
    }

    public int getFloorNo() {
        return mFloorNo;
    }

    public void setReplyCt(int replyCt) {
        mReplyCt = replyCt;
    }

    public int getReplyCt() {
        return mReplyCt;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setAppplt(String appplt) {
        mAppplt = appplt;
    }

    public String getAppplt() {
        return mAppplt;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getImages and
     * in the parcel.
     */
    public void setImages(List<String> images) {
        mImages = images;

    }

    public List<String> getImages() {
        return mImages;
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

    public void setUpCt(int upCt) {
        mUpCt = upCt;
    }

    public int getUpCt() {
        return mUpCt;
    }

    public void setRefId(String refId) {
        mRefId = refId;
    }

    public String getRefId() {
        return mRefId;
    }

    public void setUser(UserBean user) {
        mUser = user;
    }

    public UserBean getUser() {
        return mUser;
    }

    public void setCreateTime(Long createTime) {
        mCreateTime = createTime;
    }

    public Long getCreateTime() {
        return mCreateTime;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Copies only the profile fields from the bean; a null bean leaves every field at its default,
     * and the comment fields always stay unset.
     */
    public SpecificItem(UserBean userBean) {
        if (userBean != null) {
            addr = userBean.getAddr();
            age = userBean.getAge();
            avatar = userBean.getAvatar();
            birthday = userBean.getBirthday();
            cyvalia = userBean.getCyvalia();
            gender = userBean.getGender();
            intro = userBean.getIntro();
            mobile = userBean.getMobile();
            nickname = userBean.getNickname();
            realname = userBean.getRealname();
            regTime = userBean.getRegTime();
            role = userBean.getRole();
            starSign = userBean.getStarSign();
            uid = userBean.getUid();
            useName = userBean.getUseName();
        }
    }

    public List<CommentSegmentBean> getFirstComments() {
        return mFirstComments;
    }

    public void setFirstComments(List<CommentSegmentBean> mFirstComments) {
        this.mFirstComments = mFirstComments;
    }

    public List<CommentSegmentBean> getLastComments() {
        return mLastComments;
    }

    public void setLastComments(List<CommentSegmentBean> mLastComments) {
        this.mLastComments = mLastComments;
    }

    /**
     * Two items are equal when their ids match by TextUtils.equals, so two items with null ids
     * also count as equal; no other field is compared.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SpecificItem && TextUtils.equals(((SpecificItem) obj).getId(), mId);
    }
    /**
     * Matches equals by hashing only the id, with 0 for a null id, so items can be used in
     * hash-based collections keyed by comment id.
     */
    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }


    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one;
     * adding, removing or reordering a write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.birthday);
        dest.writeString(this.nickname);
        dest.writeLong(this.regTime);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeInt(this.role);
        dest.writeString(this.realname);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeString(this.starSign);
        dest.writeString(this.cyvalia);
        dest.writeString(this.useName);
        dest.writeString(this.intro);
        dest.writeInt(this.mFloorNo);
        dest.writeInt(this.mReplyCt);
        dest.writeString(this.mId);
        dest.writeString(this.mAppplt);
        // writeStringList marks a null list, so a null mImages comes back as null, not as an empty
        // list.
        dest.writeStringList(this.mImages);
        dest.writeInt(this.mUpFlag);
        dest.writeString(this.mAppver);
        dest.writeInt(this.mUpCt);
        dest.writeString(this.mRefId);
        // Writes the UserBean's class name before its data so it can be rebuilt with UserBean's
        // class loader; a null user is written as null.
        dest.writeParcelable(this.mUser, flags);
        dest.writeValue(this.mCreateTime);
        dest.writeString(this.mContent);
        // Each element goes through Parcel.writeValue, so every entry must be a type Parcel can
        // write, such as a Parcelable.
        dest.writeList(this.mFirstComments);
        dest.writeList(this.mLastComments);
        dest.writeString(this.addr);
    }

    /**
     * Leaves every field at its default, giving Gson and callers an empty item to fill.
     */
    public SpecificItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each primitive read consumes a
     * fixed slot, so a mismatch corrupts all later fields rather than failing.
     */
    private SpecificItem(Parcel in) {
        this.uid = in.readString();
        this.birthday = in.readString();
        this.nickname = in.readString();
        this.regTime = in.readLong();
        this.age = in.readInt();
        this.gender = in.readInt();
        this.role = in.readInt();
        this.realname = in.readString();
        this.avatar = in.readString();
        this.mobile = in.readString();
        this.starSign = in.readString();
        this.cyvalia = in.readString();
        this.useName = in.readString();
        this.intro = in.readString();
        this.mFloorNo = in.readInt();
        this.mReplyCt = in.readInt();
        this.mId = in.readString();
        this.mAppplt = in.readString();
        // Reads back the list written by writeStringList as a new ArrayList, or null if null was
        // written.
        this.mImages = in.createStringArrayList();

        this.mUpFlag = in.readInt();
        this.mAppver = in.readString();
        this.mUpCt = in.readInt();
        this.mRefId = in.readString();
        // Uses UserBean's class loader so the written class name can be resolved when the item
        // crosses into another component.
        this.mUser = in.readParcelable(UserBean.class.getClassLoader());
        // mCreateTime is read back as a boxed value, so a null creation time stays null.
        this.mCreateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.mContent = in.readString();
        // The comment lists are read back with the CommentSegmentBean class loader.
        this.mFirstComments = in.readArrayList(CommentSegmentBean.class.getClassLoader());
        this.mLastComments = in.readArrayList(CommentSegmentBean.class.getClassLoader());
        this.addr = in.readString();
    }

    /**
     * Lists the profile and comment scalars, the image list and the user; the two comment lists
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "SpecificItem{" +
                "uid='" + uid + '\'' +
                ", birthday='" + birthday + '\'' +
                ", nickname='" + nickname + '\'' +
                ", regTime=" + regTime +
                ", age=" + age +
                ", gender=" + gender +
                ", role=" + role +
                ", realname='" + realname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mobile='" + mobile + '\'' +
                ", starSign='" + starSign + '\'' +
                ", cyvalia='" + cyvalia + '\'' +
                ", useName='" + useName + '\'' +
                ", intro='" + intro + '\'' +
                ", addr='" + addr + '\'' +
                ", mFloorNo=" + mFloorNo +
                ", mReplyCt=" + mReplyCt +
                ", mId=" + mId +
                ", mAppplt='" + mAppplt + '\'' +
                ", mImages=" + mImages +
                ", mUpFlag=" + mUpFlag +
                ", mAppver=" + mAppver +
                ", mUpCt=" + mUpCt +
                ", mRefId='" + mRefId + '\'' +
                ", mUser=" + mUser +
                ", mCreateTime=" + mCreateTime +
                ", mContent='" + mContent + '\'' +
                '}';
    }

    /**
     * Copies only the comment fields, including both reply lists, taken by reference from the
     * bean; a null bean leaves the item empty, and the profile fields always stay unset.
     */
    public SpecificItem(CommentBean commentBean) {
        if (commentBean != null) {

            mAppplt = commentBean.getAppplt();
            mAppver = commentBean.getAppver();
            mContent = commentBean.getContent();
            mCreateTime = commentBean.getCreateTime();
            mFloorNo = commentBean.getFloorNo();
            mId = commentBean.getId();
            mImages = commentBean.getImages();
            mRefId = commentBean.getRefId();
            mUpCt = commentBean.getUpCt();
            mUpFlag = commentBean.getUpFlag();
            mReplyCt = commentBean.getReplyCt();
            mUser = commentBean.getUser();
            mLastComments = commentBean.getLastComments();
            mFirstComments = commentBean.getFirstComments();
        }
    }

    /**
     * Builds a new CommentBean on each call from the comment fields; the images list and user are
     * passed by reference, not copied, and the two reply lists are not set on the result.
     */
    public CommentBean getCommentBean() {
        CommentBean commentBean = new CommentBean();
        commentBean.setAppplt(mAppplt);
        commentBean.setAppver(mAppver);
        commentBean.setContent(mContent);
        commentBean.setCreateTime(mCreateTime);
        commentBean.setFloorNo(mFloorNo);
        commentBean.setId(mId);
        commentBean.setImages(mImages);
        commentBean.setRefId(mRefId);
        commentBean.setUpCt(mUpCt);
        commentBean.setUpFlag(mUpFlag);
        commentBean.setReplyCt(mReplyCt);
        commentBean.setUser(mUser);
        return commentBean;
    }
}
