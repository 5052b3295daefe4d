/*
 * Models a user's profile summary: Gson fills the fields from the JSON keys named by the
 * constants, and the Parcelable methods copy the same fields through an Android Parcel so the
 * object can pass between components. The nested user is written as its own Parcelable, and the
 * counters and circle id follow as plain values. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel carries no field names.
 */
package com.cyvalia.common.model.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

public class UserProfileBean implements Parcelable {
    /**
     * Each constant is the exact JSON key for the field below it, so renaming a Java field is
     * harmless but changing one of these strings stops Gson from filling that field.
     */
    private static final String FILED_USER = "user";
    private static final String FILED_CLUBBER_CT = "clubber_ct";
    private static final String FILED_FOLLOW_CT = "follow_ct";
    private static final String FILED_QUESTION_CT = "question_ct";
    private static final String FILED_SCORE = "score";
    private static final String FILED_FOLLOWBY_CT = "followby_ct";
    private static final String FILED_CIRCLE_ID = "circle_id";
    @SerializedName(FILED_USER)
    UserBean user;
    @SerializedName(FILED_CLUBBER_CT)
    int clubberCt;
    @SerializedName(FILED_FOLLOW_CT)
    int followCt;
    @SerializedName(FILED_QUESTION_CT)
    int questionCt;
    @SerializedName(FILED_SCORE)
    int score;
    @SerializedName(FILED_FOLLOWBY_CT)
    int followbyCt;
    @SerializedName(FILED_CIRCLE_ID)
    String circleId;

    @Override
    public String toString() {
        return "UserProfileBean{" +
                "user=" + user +
                ", clubberCt=" + clubberCt +
                ", followCt=" + followCt +
                ", questionCt=" + questionCt +
                ", score=" + score +
                ", followbyCt=" + followbyCt +
                ", circleId='" + circleId + '\'' +
                '}';
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getClubberCt() {
        return clubberCt;
    }

    public void setClubberCt(int clubberCt) {
        this.clubberCt = clubberCt;
    }

    public int getFollowCt() {
        return followCt;
    }

    public void setFollowCt(int followCt) {
        this.followCt = followCt;
    }

    public int getQuestionCt() {
        return questionCt;
    }

    public void setQuestionCt(int questionCt) {
        this.questionCt = questionCt;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getFollowbyCt() {
        return followbyCt;
    }

    public void setFollowbyCt(int followbyCt) {
        this.followbyCt = followbyCt;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The user goes first and is written with flags 0 rather than the incoming flags, so the
        // constructor must also read it first.
        dest.writeParcelable(this.user, 0);
        dest.writeInt(this.clubberCt);
        dest.writeInt(this.followCt);
        dest.writeInt(this.questionCt);
        dest.writeInt(this.score);
        dest.writeInt(this.followbyCt);
        dest.writeString(this.circleId);
    }

    /**
     * No-argument constructor that Gson can use to create the instance before it sets fields;
     * every counter starts at 0.
     */
    public UserProfileBean() {
    }

    /**
     * Reads values in the order writeToParcel wrote them. Swapping two readInt calls would not
     * fail; it would silently put, for example, followCt into clubberCt.
     */
    protected UserProfileBean(Parcel in) {
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.clubberCt = in.readInt();
        this.followCt = in.readInt();
        this.questionCt = in.readInt();
        this.score = in.readInt();
        this.followbyCt = in.readInt();
        this.circleId = in.readString();
    }

    /**
     * Android finds this public static CREATOR field to rebuild the object from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<UserProfileBean> CREATOR = new Parcelable.Creator<UserProfileBean>() {
        @Override
        public UserProfileBean createFromParcel(Parcel source) {
            return new UserProfileBean(source);
        }

        @Override
        public UserProfileBean[] newArray(int size) {
            return new UserProfileBean[size];
        }
    };
}
