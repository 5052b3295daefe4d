/*
 * Holds four permission masks parsed from the auth JSON: circle management, topic management,
 * comment and forbidden, one int each. The is* methods answer yes/no questions about single bits.
 * Each builds a one-bit mask with getMoveBit and tests it with (mask & bit) == bit, which for a
 * single bit is the same as asking whether that bit is set. The masks also travel through a
 * Parcel, written and read in one fixed order.
 */
package com.cyvalia.common.model.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 权限JSON Bean
 * <p>
 * "auth": {
 * "circle_auth": 0X01,//圈子管理权限
 * "topic_auth": 0x101,//作品管理权限
 * "comment_auth": 0x01,//文章评论权限
 * "forbidden": 0x00//禁言权限
 * }
 */

public class CircleAuthorizationInfoBean implements Parcelable {
    private static final String FIELD_CIRCLR_AUTH = "circle_auth"; // 圈子管理权限（该字段使用二进制存储：即第几个位为1则说明拥有该权限）
    private static final String FIELD_TOPIC_AUTH = "topic_auth"; // 作品管理权限
    private static final String FIELD_COMMENT_AUTH = "comment_auth"; // 文章评论权限
    private static final String FIELD_FORBIDDEN = "forbidden"; // 禁言权限（该字段使用二进制存储：即第几个位为1则说明拥有该权限）

    /**
     * Gson fills each mask from the key named by its constant; when a key is absent the int stays
     * 0, so every check on that mask returns false.
     */
    @SerializedName(FIELD_CIRCLR_AUTH)
    private int mCircleAuth;

    @SerializedName(FIELD_TOPIC_AUTH)
    private int mTopicAuth;

    @SerializedName(FIELD_COMMENT_AUTH)
    private int mCommentAuth;

    @SerializedName(FIELD_FORBIDDEN)
    private int mForbidden;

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

    /**
     * BIT is a final int set to a constant, so Java compiles each use as the literal 1, and the
     * shifts work even for an instance built without running field initialisers.
     */
    private final int BIT = 1;

    /*---------圈子管理权限------------*/

    // 解散圈子权限（D0）
    public boolean isCircleAuth() {
        // getMoveBit(0) is 1, so this reads the lowest bit: circle_auth 0x01 gives true, 0x02
        // gives false.
        int bit = getMoveBit(0);
        return (mCircleAuth & bit) == bit;
    }

    // 统计查看权限（D1）
    public boolean isCircleBrowseStatisticsAuth() {
        int bit = getMoveBit(1);
        return (mCircleAuth & bit) == bit;
    }

    // 成员管理权限（D2）
    public boolean isCircleTeamAuth() {
        int bit = getMoveBit(2);
        return (mCircleAuth & bit) == bit;
    }

    // 修改圈子资料权限（D3）
    public boolean isCircleModifyAuth() {
        int bit = getMoveBit(3);
        return (mCircleAuth & bit) == bit;
    }

    // 绩效分管理权限（D4）
    public boolean isCirclePerformanceAuth() {
        // Bit 4 is the value 16. A circle_auth of 0x1F (31) sets bits 0 to 4, so this check and
        // the four above are true and the two below are false.
        int bit = getMoveBit(4);
        return (mCircleAuth & bit) == bit;
    }

    // 禁言用户权限（D5）
    public boolean isCircleForbiddenUserAuth() {
        int bit = getMoveBit(5);
        return (mCircleAuth & bit) == bit;
    }

    // 解禁用户权限（D6）
    public boolean isCircleRelieveUserAuth() {
        int bit = getMoveBit(6);
        return (mCircleAuth & bit) == bit;
    }

    /*----------------------------*/

    /*-----------作品管理权限---------------*/

    // 删除权
    public boolean isTopicDelAuth() {

        // With topic_auth 0x101 (257), bit 0 is set, so delete is granted. Bits 1 to 4 are clear,
        // so the other topic checks are false, and bit 8 is read by no method here.
        int bit = getMoveBit(0);
        return (mTopicAuth & bit) == bit;
    }

    // 置顶权
    public boolean isTopicTopAuth() {
        int bit = getMoveBit(1);
        return (mTopicAuth & bit) == bit;
    }

    // 推广权
    public boolean isTopicPromoteAuth() {
        int bit = getMoveBit(2);
        return (mTopicAuth & bit) == bit;
    }

    // 精华权
    public boolean isTopicDigestAuth() {
        int bit = getMoveBit(3);
        return (mTopicAuth & bit) == bit;
    }

    // 恢复权
    public boolean isTopicRecoveryAuth() {
        int bit = getMoveBit(4);
        return (mTopicAuth & bit) == bit;
    }

    /*---------------------------------*/

    /*-----------文章评论权限---------------*/

    public boolean isCommentDelAuth() {
        int bit = getMoveBit(0);
        return (mCommentAuth & bit) == bit;
    }

    /*--------------------------------*/

    /*----------禁言权限---------------*/

    public boolean isForbiddenPostAuth() {
        // forbidden uses bit 0 here and bit 1 in isForbiddenCmtAuth; a value of 3 makes both true.
        int bit = getMoveBit(0);
        return (mForbidden & bit) == bit;
    }

    public boolean isForbiddenCmtAuth() {
        int bit = getMoveBit(1);
        return (mForbidden & bit) == bit;
    }

    /*--------------------------------*/

    /**
     * 获取向左移位指定位数后的值
     *
     * @param move 移位位数
     * @return 移位后的值
     */
    private int getMoveBit(int move) {
        // Gives 1 << move, so 0 gives 1 and 3 gives 8. Callers here pass 0 to 6. A move of 31
        // would give the sign bit, and because Java uses only the low five bits of the shift
        // count, 32 would give 1 again.
        return BIT << move;
    }

    public CircleAuthorizationInfoBean(Parcel in) {
        // Reads in exactly the order writeToParcel writes; changing one order without the other
        // would swap the masks.
        mCircleAuth = in.readInt();
        mTopicAuth = in.readInt();
        mCommentAuth = in.readInt();
        mForbidden = in.readInt();
    }

    public static final Creator<CircleAuthorizationInfoBean> CREATOR = new Creator<CircleAuthorizationInfoBean>() {
        @Override
        public CircleAuthorizationInfoBean createFromParcel(Parcel in) {
            return new CircleAuthorizationInfoBean(in);
        }

        @Override
        public CircleAuthorizationInfoBean[] newArray(int size) {
            return new CircleAuthorizationInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCircleAuth);
        dest.writeInt(mTopicAuth);
        dest.writeInt(mCommentAuth);
        dest.writeInt(mForbidden);
    }

    @Override
    public String toString() {
        return "CircleAuthorizationInfoBean{" +
                "mCircleAuth=" + mCircleAuth +
                ", mTopicAuth=" + mTopicAuth +
                ", mCommentAuth=" + mCommentAuth +
                ", mForbidden=" + mForbidden +
                '}';
    }
}
