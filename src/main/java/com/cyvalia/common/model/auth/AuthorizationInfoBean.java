/*
 * Holds a user's permission flags as ten int fields, which Gson fills from the JSON keys in the
 * constants below and which move between Android components as a Parcelable. Several fields are
 * bit masks: each is... method builds a one-bit mask with getMoveBit and reports whether that bit
 * is set in one field. The parcel constructor and writeToParcel move the same ten ints in the same
 * order, so the two must change together.
 */
package com.cyvalia.common.model.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户权限信息 bean
 */
public class AuthorizationInfoBean implements Parcelable {


    private static final String FIELD_CIRCLR_AUTH = "circle_auth";
    private static final String FIELD_TOPIC_AUTH = "topic_auth";
    private static final String FIELD_COMMENT_AUTH = "comment_auth";
    private static final String FIELD_FORBIDDEN = "forbidden";
    private static final String FIELD_CONTENT = "content_auth";
    private static final String FIELD_INTERACT = "interact_auth";
    private static final String FIELD_QUES_TCT = "ques_tct";
    private static final String FIELD_QUES_LCT = "ques_lct";
    private static final String FIELD_QUES_RS_TCT = "ques_rs_tct";
    private static final String FIELD_QUES_RS_LCT = "ques_rs_lct";

    /**
     * 'Circle_Manager_Access_Key'
     * <table BORDER CELLSPACING=0 COLS=3 >
     * <tr><td><b>位</b></td><td><b>权限</b></td><td><b>说明</b></td><td><b>备注</b></td></tr>
     * <tr><td>0</td><td>圈子权限</td><td></td><td>具有该权限才可以被提升为圈子管理员</td></tr>
     * <tr><td>1</td><td>浏览统计权限</td><td></td><td></td></tr>
     * <tr><td>2</td><td>团队权限</td><td></td><td></td></tr>
     * <tr><td>3</td><td>修改权限</td><td></td><td></td></tr>
     * <tr><td>4</td><td>绩效权限</td><td></td><td></td></tr>
     * <tr><td>5</td><td>冻结用户权限</td><td></td><td></td></tr>
     * <tr><td>6</td><td>解封用户权限</td><td></td><td></td></tr>
     * </table>
     * <p>
     * "Topic_Manager_Access_Key"
     * <tr><td><b>位</b></td><td><b>权限</b></td><td><b>说明</b></td><td><b>备注</b></td></tr>
     * <tr><td>0</td><td>删除权限</td><td></td><td></td></tr>
     * <tr><td>1</td><td>置顶权限</td><td></td><td></td></tr>
     * <tr><td>2</td><td>推荐权限</td><td></td><td></td></tr>
     * <tr><td>3</td><td>加精权限</td><td></td><td></td></tr>
     * <tr><td>4</td><td>恢复权限</td><td></td><td></td></tr>
     * <p>
     * "Comment_Manager_Access_Key"
     * <tr><td><b>位</b></td><td><b>权限</b></td><td><b>说明</b></td><td><b>备注</b></td></tr>
     * <tr><td>0</td><td>删除权限</td><td></td><td></td></tr>
     */
    @SerializedName(FIELD_CIRCLR_AUTH)
    private int mCircleAuth;    //circle_manager_access_key 圈子管理员权限
    /**
     * Bit mask read by the isTopic... methods, bits 0 to 4.
     */
    @SerializedName(FIELD_TOPIC_AUTH)
    private int mTopicAuth;     //topic_manager_access_key 帖子管理员权限
    /**
     * Only bit 0 of this mask is tested, by isCommentDelAuth.
     */
    @SerializedName(FIELD_COMMENT_AUTH)
    private int mCommentAuth;   //comment_manager_access_key 评论管理员权限
    /**
     * Bits 0 and 1 are read by the isForbidden... methods; a set bit here marks a restriction
     * rather than a grant.
     */
    @SerializedName(FIELD_FORBIDDEN)
    private int mForbidden;     //用户权限控制 'Forbidden_Key
    /**
     * Read only through its getter here; no is... method tests its bits.
     */
    @SerializedName(FIELD_CONTENT)
    private int mContentAuth;   //内容审核权限
    /**
     * Bits 0 to 4, 8 and 10 are tested by the isStar... and isVip... methods.
     */
    @SerializedName(FIELD_INTERACT)
    private int mInteractAuth;  //互动权限
    /**
     * The four ques fields are exposed only through their getters and setters; none of their bits
     * is tested here.
     */
    @SerializedName(FIELD_QUES_TCT)
    private int mQuesTct;       //问答模块 提问人VIP 标签控制  包括问题标签和相同问题标签
    @SerializedName(FIELD_QUES_LCT)
    private int mQuesLct;       //问答模块 偶像列表 标签控制  包括问题一览和问题数
    @SerializedName(FIELD_QUES_RS_TCT)
    private int mQuesRsTct;     //问答模块 回答权限 标签控制 包括问题一览和问题数
    @SerializedName(FIELD_QUES_RS_LCT)
    private int mQuesRsLct;     //问答模块 精选回答权限 标签控制 包括问题一览和问题数

    /**
     * Value 1; getMoveBit shifts it into each single-bit mask.
     */
    private final int BIT = 0x0001;


    /**
     * Every flag starts at 0, so each is... method returns false until the fields are set.
     */
    public AuthorizationInfoBean() {
    }

    public int getCircleAuth() {
        return mCircleAuth;
    }

    public void setCircleAuth(int circleAuth) {
        mCircleAuth = circleAuth;
    }

    public int getTopicAuth() {
        return mTopicAuth;
    }

    public void setTopicAuth(int topicAuth) {
        mTopicAuth = topicAuth;
    }

    public int getCommentAuth() {
        return mCommentAuth;
    }

    public void setCommentAuth(int commentAuth) {
        mCommentAuth = commentAuth;
    }

    public int getForbidden() {
        return mForbidden;
    }

    public void setForbidden(int forbidden) {
        mForbidden = forbidden;
    }

    public int getContentAuth() {
        return mContentAuth;
    }

    public void setContentAuth(int contentAuth) {
        mContentAuth = contentAuth;
    }

    public int getInteractAuth() {
        return mInteractAuth;
    }

    public void setInteractAuth(int interactAuth) {
        mInteractAuth = interactAuth;
    }

    public int getQuesTct() {
        return mQuesTct;
    }

    public void setQuesTct(int quesTct) {
        mQuesTct = quesTct;
    }

    public int getQuesLct() {
        return mQuesLct;
    }

    public void setQuesLct(int quesLct) {
        mQuesLct = quesLct;
    }

    public int getQuesRsTct() {
        return mQuesRsTct;
    }

    public void setQuesRsTct(int quesRsTct) {
        mQuesRsTct = quesRsTct;
    }

    public int getQuesRsLct() {
        return mQuesRsLct;
    }

    public void setQuesRsLct(int quesRsLct) {
        mQuesRsLct = quesRsLct;
    }





    /**
     * Reads the ten ints in exactly the order writeToParcel wrote them; a parcel carries no field
     * names, so a change in order would silently put values into the wrong fields.
     */
    public AuthorizationInfoBean(Parcel in) {
        mCircleAuth = in.readInt();
        mTopicAuth = in.readInt();
        mCommentAuth = in.readInt();
        mForbidden = in.readInt();
        mContentAuth = in.readInt();
        mInteractAuth = in.readInt();
        mQuesTct = in.readInt();
        mQuesLct = in.readInt();
        mQuesRsTct = in.readInt();
        mQuesRsLct = in.readInt();
    }

    /**
     * The write order here is the contract with the parcel constructor; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCircleAuth);
        dest.writeInt(mTopicAuth);
        dest.writeInt(mCommentAuth);
        dest.writeInt(mForbidden);
        dest.writeInt(mContentAuth);
        dest.writeInt(mInteractAuth);
        dest.writeInt(mQuesTct);
        dest.writeInt(mQuesLct);
        dest.writeInt(mQuesRsTct);
        dest.writeInt(mQuesRsLct);
    }

    /**
     * No file descriptors are written, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel and to allocate
     * typed arrays.
     */
    public static final Creator<AuthorizationInfoBean> CREATOR = new Creator<AuthorizationInfoBean>() {
        @Override
        public AuthorizationInfoBean createFromParcel(Parcel in) {
            return new AuthorizationInfoBean(in);
        }

        @Override
        public AuthorizationInfoBean[] newArray(int size) {
            return new AuthorizationInfoBean[size];
        }
    };


    /**
     * Returns 1 shifted left by num, e.g. num 4 gives 16 (binary 10000). Java uses only the low
     * five bits of an int shift count, so num 32 would give 1 again.
     */
    private int getMoveBit(int num) {
        return BIT << num;
    }

    /**
     * Tests bit 0 of mInteractAuth. With mInteractAuth 5 (binary 101) the mask is 1 and 5 & 1 is
     * 1, so this returns true, while isStarPostVideo (mask 2) returns false. With a one-bit mask,
     * the == test is the same as checking for a non-zero result.
     */
    public boolean isStar() {
        int moveBit = getMoveBit(0);
        return (mInteractAuth & moveBit) == moveBit;
    }

    public boolean isStarPostVideo() {
        int moveBit = getMoveBit(1);
        return (mInteractAuth & moveBit) == moveBit;
    }

    public boolean isStarAnswer() {
        int moveBit = getMoveBit(2);
        return (mInteractAuth & moveBit) == moveBit;
    }

    public boolean isStarPostImg() {
        int moveBit = getMoveBit(3);
        return (mInteractAuth & moveBit) == moveBit;
    }

    /**
     * Bit 4, mask 16.
     */
    public boolean isVipMoive() {
        int moveBit = getMoveBit(4);
        return (mInteractAuth & moveBit) == moveBit;
    }

    public boolean isVipQuestion() {
        int moveBit = getMoveBit(8);
        return (mInteractAuth & moveBit) == moveBit;
    }

    public boolean isVipSameQuestion() {
        int moveBit = getMoveBit(8);
        return (mInteractAuth & moveBit) == moveBit;
    }

    /**
     * 登陆人是否 是VIP
     * @return
     */
    public boolean isVip() {
        // Mask 1024, bit 10; bits 5 to 7 and 9 of mInteractAuth are not tested by any method here.
        int moveBit = getMoveBit(10);
        return (mInteractAuth & moveBit) == moveBit;
    }


    /**
     * 这个是是否是圈子管理员的判断
     *
     * @return
     */
    public boolean isCircleAuth() {
        // Bits 0 to 6 of mCircleAuth are each read by one isCircle... method in turn, masks 1
        // through 64.
        int moveBit = getMoveBit(0);
        return (mCircleAuth & moveBit) == moveBit;
    }

    /**
     *浏览统计权限
     * @return
     */
    public boolean isCircleBrowseStatisticsAuth(){
        int moveBit=getMoveBit(1);
        return (mCircleAuth & moveBit) == moveBit;
    }

    /**
     * 团队权限
     * @return
     */
    public boolean isCircleTeamAuth(){
        int moveBit=getMoveBit(2);
        return (mCircleAuth & moveBit) == moveBit;
    }
    /**
     * 修改权限
     *
     * @return
     */
    public boolean isCircleModifyAuth() {
        int moveBit = getMoveBit(3);
        return (mCircleAuth & moveBit) == moveBit;
    }
    /**
     * 绩效权限
     * @return
     */
    public boolean isCirclePerformanceAuth(){
        int moveBit=getMoveBit(4);
        return (mCircleAuth & moveBit) == moveBit;
    }

    /**
     * 冻结用户权限
     * @return
     */
    public boolean isCircleForbiddenUserAuth(){
        int moveBit=getMoveBit(5);
        return (mCircleAuth & moveBit) == moveBit;
    }

    /**
     * 解封用户权限
     * @return
     */
    public boolean isCircleRelieveUserAuth(){
        int moveBit=getMoveBit(6);
        return (mCircleAuth & moveBit) == moveBit;
    }
    /**
     * 这个是是否是帖子管理员的判断
     * 删除权限
     *
     * @return
     */
    public boolean isTopicDelAuth() {
        // mTopicAuth bits 0 to 4 map to the isTopic... methods in turn, masks 1, 2, 4, 8 and 16.
        int moveBit = getMoveBit(0);
        return (mTopicAuth & moveBit) == moveBit;
    }

    /**
     * 置顶权限
     *
     * @return
     */
    public boolean isTopicTopAuth() {
        int moveBit = getMoveBit(1);
        return (mTopicAuth & moveBit) == moveBit;
    }

    /**
     * 推荐权限
     *
     * @return
     */
    public boolean isTopicPromoteAuth() {
        int moveBit = getMoveBit(2);
        return (mTopicAuth & moveBit) == moveBit;
    }

    /**
     * 加精权限
     *
     * @return
     */
    public boolean isTopicDigestAuth() {
        int moveBit = getMoveBit(3);
        return (mTopicAuth & moveBit) == moveBit;
    }


    /**
     * 恢复权限
     *
     * @return
     */
    public boolean isTopicRecoveryAuth() {
        int moveBit = getMoveBit(4);
        return (mTopicAuth & moveBit) == moveBit;
    }

    /**
     * 这个是是否是评论管理员管理员的判断
     * 删除权限
     *
     * @return
     */
    public boolean isCommentDelAuth() {
        int moveBit = getMoveBit(0);
        return (mCommentAuth & moveBit) == moveBit;
    }

    /**
     * 用户权限控制
     *
     * @return true 不可以发帖
     */
    public boolean isForbiddenPostAuth() {
        // With mForbidden 2 (binary 10) this returns false while isForbiddenCmtAuth returns true;
        // with 3 both return true.
        int result = getMoveBit(0);
        return (mForbidden & result) == result;
    }

    /**
     * 用户权限控制
     *
     * @return true 不可以发评论
     */
    public boolean isForbiddenCmtAuth() {
        int result = getMoveBit(1);
        return (mForbidden & result) == result;
    }


    @Override
    public String toString() {
        // Prints all ten fields plus BIT as raw ints, not as decoded bits.
        return "AuthorizationInfoBean{" +
                "mCircleAuth=" + mCircleAuth +
                ", mTopicAuth=" + mTopicAuth +
                ", mCommentAuth=" + mCommentAuth +
                ", mForbidden=" + mForbidden +
                ", mContentAuth=" + mContentAuth +
                ", mInteractAuth=" + mInteractAuth +
                ", mQuesTct=" + mQuesTct +
                ", mQuesLct=" + mQuesLct +
                ", mQuesRsTct=" + mQuesRsTct +
                ", mQuesRsLct=" + mQuesRsLct +
                ", BIT=" + BIT +
                '}';
    }
}
