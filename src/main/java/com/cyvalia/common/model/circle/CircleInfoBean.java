/*
 * Holds one circle's details, filled from JSON by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. The is-methods turn the integer flags relation,
 * contentEnable, mediaEnable and clubEnable into booleans. Only the value 1 counts as true. The
 * Parcel constructor and writeToParcel carry the same fields in the same order with the same
 * types, because a Parcel stores no field names. CREATOR is what the framework uses to rebuild
 * instances, including the info field nested inside CircleRankBean.
 */
package com.cyvalia.common.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CircleInfoBean  implements Parcelable {


    private static final String FIELD_CIRCLE_ID = "circle_id";
    private static final String FIELD_CIRCLE_NAME = "circle_name";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_CONTENT_LINK_ID = "content_link_id";
    private static final String FIELD_AVATAR = "avatar";
    private static final String FIELD_COVER = "cover";
    private static final String FIELD_CREAT_TIME = "create_time";
    private static final String FIELD_FOLLOW_CT = "follow_ct";
    private static final String FIELD_STAR_UNCT = "star_unct";
    private static final String FIELD_RELATION = "relation";
    private static final String FIELD_CIRCLE_TYPE = "circle_type";
    private static final String FIELD_MEDIA_ENABLE = "media_enable";
    private static final String FIELD_CONTENT_ENABLE = "content_enable";
    private static final String FIELD_CLUB_ENABLE = "club_enable";
    private static final String FIELD_READONLY = "readonly";
    private static final String FIELD_STARS = "stars";

    /**
     * isFocus() compares relation with the literal 1, not with these fields, so changing them does
     * not change isFocus().
     */
    public static int FOCUS_CIRCLE = 1;
    public static int FOCUS_CANCEL = 0;

    @SerializedName(FIELD_CIRCLE_ID)
    private String circleId;
    @SerializedName(FIELD_CIRCLE_NAME)
    private String circleName;
    @SerializedName(FIELD_CONTENT)
    private String content;
    @SerializedName(FIELD_CONTENT_LINK_ID)
    private String contentLinkId;
    @SerializedName(FIELD_AVATAR)
    private String avatar;
    @SerializedName(FIELD_COVER)
    private String cover;
    /**
     * Parceled with writeLong/readLong, so the full 64-bit value survives a round trip.
     */
    @SerializedName(FIELD_CREAT_TIME)
    private long cTime;
    @SerializedName(FIELD_FOLLOW_CT)
    private int followCt;
    @SerializedName(FIELD_STAR_UNCT)
    private int starUnct;
    @SerializedName(FIELD_RELATION)
    private int relation;
    @SerializedName(FIELD_CIRCLE_TYPE)
    private int circleType;
    @SerializedName(FIELD_MEDIA_ENABLE)
    private int mediaEnable;
    @SerializedName(FIELD_CONTENT_ENABLE)
    private int contentEnable;
    @SerializedName(FIELD_CLUB_ENABLE)
    private int clubEnable;
    @SerializedName(FIELD_READONLY)
    private int readonly;
    /**
     * After unparceling this is a fresh ArrayList built by the Parcel constructor; a Gson-built
     * instance may have it null when the JSON lacks "stars".
     */
    @SerializedName(FIELD_STARS)
    private List<UserBean> stars;

    //是否关注
    public boolean isFocus(){
        // Any relation value other than 1, including 0 and codes such as 2, makes this false.
        return relation == 1;
    }


    public boolean isContent(){
        // The three enable checks share one rule: only exactly 1 counts as enabled, so 0, -1 or 2
        // all give false.
        return contentEnable == 1;
    }

    public boolean isMedia(){
        return mediaEnable == 1;
    }

    public boolean isClub(){
        return clubEnable == 1;
    }



    public CircleInfoBean() {
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentLinkId() {
        return contentLinkId;
    }

    public void setContentLinkId(String contentLinkId) {
        this.contentLinkId = contentLinkId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    /**
     * The int field widens to long here without loss, while setFollowCt still takes an int.
     */
    public long getFollowCt() {
        return followCt;
    }

    public void setFollowCt(int followCt) {
        this.followCt = followCt;
    }

    public int getStarUnct() {
        return starUnct;
    }

    public void setStarUnct(int starUnct) {
        this.starUnct = starUnct;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getCircleType() {
        return circleType;
    }

    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }

    public int getContentEnable() {
        return contentEnable;
    }

    public void setContentEnable(int contentEnable) {
        this.contentEnable = contentEnable;
    }

    public int getMediaEnable() {
        return mediaEnable;
    }

    public void setMediaEnable(int mediaEnable) {
        this.mediaEnable = mediaEnable;
    }

    public int getReadonly() {
        return readonly;
    }

    public void setReadonly(int readonly) {
        this.readonly = readonly;
    }

    public int getClubEnable() {
        return clubEnable;
    }

    public void setClubEnable(int clubEnable) {
        this.clubEnable = clubEnable;
    }

    public List<UserBean> getStars() {
        return stars;
    }

    public void setStars(List<UserBean> stars) {
        this.stars = stars;
    }

    /**
     * Reads six strings, one long, eight ints and then the stars list, in exactly the order
     * writeToParcel writes them. Changing either side alone shifts every later field and corrupts
     * the rebuilt object.
     */
    public CircleInfoBean(Parcel in) {
        circleId = in.readString();
        circleName = in.readString();
        content = in.readString();
        contentLinkId = in.readString();
        avatar = in.readString();
        cover = in.readString();
        cTime = in.readLong();
        followCt = in.readInt();
        starUnct = in.readInt();
        relation = in.readInt();
        circleType = in.readInt();
        // contentEnable comes before mediaEnable here and in writeToParcel, unlike the field
        // declaration order; both sides must keep this order.
        contentEnable = in.readInt();
        mediaEnable = in.readInt();
        readonly = in.readInt();
        clubEnable = in.readInt();
        // The list exists before readTypedList fills it, so stars is non-null after this
        // constructor whatever was written, and each entry is rebuilt by UserBean.CREATOR.
        stars = new ArrayList<UserBean>();
        in.readTypedList(stars,UserBean.CREATOR);
    }


    @Override
    public int describeContents() {
        // 0 declares that the parceled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circleId);
        dest.writeString(circleName);
        dest.writeString(content);
        dest.writeString(contentLinkId);
        dest.writeString(avatar);
        dest.writeString(cover);
        dest.writeLong(cTime);
        dest.writeInt(followCt);
        dest.writeInt(starUnct);
        dest.writeInt(relation);
        dest.writeInt(circleType);
        dest.writeInt(contentEnable);
        dest.writeInt(mediaEnable);
        dest.writeInt(readonly);
        dest.writeInt(clubEnable);
        // Written last to match the final read in the Parcel constructor; each UserBean is written
        // through its own writeToParcel.
        dest.writeTypedList(stars);
    }

    /**
     * Found by the framework when unparceling. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<CircleInfoBean> CREATOR = new Creator<CircleInfoBean>() {
        @Override
        public CircleInfoBean createFromParcel(Parcel in) {
            return new CircleInfoBean(in);
        }

        @Override
        public CircleInfoBean[] newArray(int size) {
            return new CircleInfoBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints the raw integer flags rather than the is-method results.
        return "Circle{" +
                "circleId='" + circleId + '\'' +
                ", circleName='" + circleName + '\'' +
                ", content='" + content + '\'' +
                ", contentLinkId='" + contentLinkId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", cover='" + cover + '\'' +
                ", cTime=" + cTime +
                ", followCt=" + followCt +
                ", starUnct=" + starUnct +
                ", relation=" + relation +
                ", circleType=" + circleType +
                ", contentEnable=" + contentEnable +
                ", mediaEnable=" + mediaEnable +
                ", readonly=" + readonly +
                ", clubEnable=" + clubEnable +
                ", stars=" + stars +
                '}';
    }
}
