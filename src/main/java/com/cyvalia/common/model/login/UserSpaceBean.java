/*
 * Aggregates a user's profile page. It holds the UserBean, counts and lists of the circles the
 * user belongs to and follows, two bind flags, question and post counts, and the questions and
 * posts themselves. Gson fills it from the JSON keys in the constants. The Parcelable methods
 * carry the whole graph, including the nested CircleInfoBean, QuestionInfoBean and PostBean lists,
 * between Android components. writeToParcel and the Parcel constructor must process all eleven
 * fields in exactly the same order.
 */
package com.cyvalia.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSpaceBean implements Parcelable {
    /**
     * Each constant is the JSON key for the field it annotates. Changing one stops that field from
     * parsing without any error, because Gson leaves unmatched fields at their defaults.
     */
    private static final String FIELD_USER = "user";
    private static final String FIELD_CLUBBER_CT = "clubber_ct";
    private static final String FIELD_CLUBBER_CIRCLES = "clubber_circles";
    private static final String FIELD_FOLLOW_CT = "follow_ct";
    private static final String FIELD_FOLLOW_CIRCLES = "follow_circles";
    private static final String FIELD_WEIBO_BIND = "weibo_bind";
    private static final String FIELD_WECHAT_BIND = "wechat_bind";
    private static final String FILED_QUESTIONS_CT = "question_ct";
    private static final String FILED_POST_CT = "post_ct";
    private static final String FILED_POSTS = "posts";

    @SerializedName(FIELD_USER)
    UserBean user;
    /**
     * Each count is stored apart from its list and is never checked against the list's size.
     */
    @SerializedName(FIELD_CLUBBER_CT)
    int clubberCt;
    @SerializedName(FIELD_CLUBBER_CIRCLES)
    List<CircleInfoBean> clubberCircles;
    @SerializedName(FIELD_FOLLOW_CT)
    int followCt;
    @SerializedName(FIELD_FOLLOW_CIRCLES)
    List<CircleInfoBean> followCircles;
    /**
     * The bind flags are plain ints. This class only stores and parcels them and gives their
     * values no meaning.
     */
    @SerializedName(FIELD_WEIBO_BIND)
    int weiboBind;
    @SerializedName(FIELD_WECHAT_BIND)
    int wechatBind;
    @SerializedName(FILED_QUESTIONS_CT)
    int questionCt;
    /**
     * This field has no SerializedName, so Gson matches it to the JSON key "questions" by its
     * field name.
     */
    List<QuestionInfoBean> questions;
    @SerializedName(FILED_POST_CT)
    int post_ct;
    @SerializedName(FILED_POSTS)
    List<PostBean> posts;

    @Override
    public String toString() {
        return "UserSpaceBean{" +
                "user=" + user +
                ", clubberCt=" + clubberCt +
                ", clubberCircles=" + clubberCircles +
                ", followCt=" + followCt +
                ", followCircles=" + followCircles +
                ", weiboBind=" + weiboBind +
                ", wechatBind=" + wechatBind +
                ", questionCt=" + questionCt +
                ", questions=" + questions +
                ", post_ct=" + post_ct +
                ", posts=" + posts +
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

    public List<CircleInfoBean> getClubberCircles() {
        return clubberCircles;
    }

    public void setClubberCircles(List<CircleInfoBean> clubberCircles) {
        this.clubberCircles = clubberCircles;
    }

    public int getFollowCt() {
        return followCt;
    }

    public void setFollowCt(int followCt) {
        this.followCt = followCt;
    }

    public List<CircleInfoBean> getFollowCircles() {
        return followCircles;
    }

    public void setFollowCircles(List<CircleInfoBean> followCircles) {
        this.followCircles = followCircles;
    }

    public int getWeiboBind() {
        return weiboBind;
    }

    public void setWeiboBind(int weiboBind) {
        this.weiboBind = weiboBind;
    }

    public int getWechatBind() {
        return wechatBind;
    }

    public void setWechatBind(int wechatBind) {
        this.wechatBind = wechatBind;
    }

    public int getQuestionCt() {
        return questionCt;
    }

    public void setQuestionCt(int questionCt) {
        this.questionCt = questionCt;
    }

    public List<QuestionInfoBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionInfoBean> questions) {
        this.questions = questions;
    }

    public int getPost_ct() {
        return post_ct;
    }

    public void setPost_ct(int post_ct) {
        this.post_ct = post_ct;
    }

    public List<PostBean> getPosts() {
        return posts;
    }

    public void setPosts(List<PostBean> posts) {
        this.posts = posts;
    }

    /**
     * Gives Gson a no-argument constructor. Every list starts null and every count starts at 0
     * until filled.
     */
    public UserSpaceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList records a null list with a marker, and createTypedArrayList turns that marker
     * back into null. Null lists therefore survive the round trip instead of becoming empty lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, 0);
        dest.writeInt(this.clubberCt);
        dest.writeTypedList(this.clubberCircles);
        dest.writeInt(this.followCt);
        dest.writeTypedList(this.followCircles);
        dest.writeInt(this.weiboBind);
        dest.writeInt(this.wechatBind);
        dest.writeInt(this.questionCt);
        // questions is written ninth, between questionCt and post_ct, matching the read order in
        // the constructor.
        dest.writeTypedList(questions);
        dest.writeInt(this.post_ct);
        dest.writeTypedList(this.posts);
    }

    private UserSpaceBean(Parcel in) {
        // Reads the user with UserBean's class loader so the nested Parcelable type can be
        // resolved. From here on the order mirrors writeToParcel field by field.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.clubberCt = in.readInt();
        this.clubberCircles = in.createTypedArrayList(CircleInfoBean.CREATOR);
        this.followCt = in.readInt();
        this.followCircles = in.createTypedArrayList(CircleInfoBean.CREATOR);
        this.weiboBind = in.readInt();
        this.wechatBind = in.readInt();
        this.questionCt = in.readInt();
        // Each list is rebuilt through its element type's CREATOR, so those classes must stay
        // Parcelable with matching write and read code.
        this.questions = in.createTypedArrayList(QuestionInfoBean.CREATOR);
        this.post_ct = in.readInt();
        this.posts = in.createTypedArrayList(PostBean.CREATOR);
    }

    /**
     * The platform's entry point for unparcelling. newArray only allocates a typed array of null
     * slots.
     */
    public static final Parcelable.Creator<UserSpaceBean> CREATOR = new Parcelable.Creator<UserSpaceBean>() {
        @Override
        public UserSpaceBean createFromParcel(Parcel source) {
            return new UserSpaceBean(source);
        }

        @Override
        public UserSpaceBean[] newArray(int size) {
            return new UserSpaceBean[size];
        }
    };
}
