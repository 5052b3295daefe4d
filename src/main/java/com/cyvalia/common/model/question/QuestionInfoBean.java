/*
 * Represents one question as parsed by Gson from the keys below: author, creation time, text,
 * counters, an optional answer id and a referenced item kept as a raw JSON string. It is
 * Parcelable so it can be passed between Android components, with the Parcel constructor and
 * writeToParcel mirroring each other field by field. isAnswer and isSameAnswer turn the raw answer
 * id and flag into booleans, and getCircle parses the referenced item on demand when it is a
 * circle.
 */
package com.cyvalia.common.model.question;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.login.UserBean;
import com.google.gson.annotations.SerializedName;

public class QuestionInfoBean implements Parcelable
{
    /**
     * Lets callers build an empty bean and fill it through the setters.
     */
    public QuestionInfoBean()
    {

    }

    public static final Creator<QuestionInfoBean> CREATOR = new Creator<QuestionInfoBean>()
    {
        @Override
        public QuestionInfoBean createFromParcel(Parcel in)
        {
            return new QuestionInfoBean(in);
        }

        @Override
        public QuestionInfoBean[] newArray(int size)
        {
            return new QuestionInfoBean[size];
        }
    };

    private static final String FIELD_USER = "user";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_QUESTION_ID = "question_id";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_RAISE_SAME_CT = "raise_same_ct";
    private static final String FIELD_ANSWER_ID = "answer_id";
    private static final String FIELD_RAISE_SAME_FLAG = "raise_same_flag";
    private static final String FIELD_FOLLOW_CT = "follow_ct";
    private static final String FIELD_REFER = "refer";
    private static final String FIELD_REFER_ID = "refer_id";

    @SerializedName(FIELD_USER)
    private UserBean mUser;
    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;
    @SerializedName(FIELD_QUESTION_ID)
    private String mQuestionId;
    @SerializedName(FIELD_CONTENT)
    private String mContent;
    @SerializedName(FIELD_RAISE_SAME_CT)
    private int mRaiseSameCt;
    @SerializedName(FIELD_ANSWER_ID)
    private String mAnswerId;
    @SerializedName(FIELD_RAISE_SAME_FLAG)
    private int mRaiseSameFlag;
    @SerializedName(FIELD_FOLLOW_CT)
    private int mFollowCt;
    @SerializedName(FIELD_REFER)
    private String mRefer;
    @SerializedName(FIELD_REFER_ID)
    private String mReferId;

    public void setUser(UserBean user)
    {
        this.mUser = user;
    }

    public UserBean getUser()
    {
        return mUser;
    }

    /**
     * Takes a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setCreateTime(Long create_time)
    {
        this.mCreateTime = create_time;
    }

    public long getCreateTime()
    {
        return mCreateTime;
    }

    public void setQuestionId(String question_id)
    {
        this.mQuestionId = question_id;
    }

    public String getQuestionId()
    {
        return mQuestionId;
    }

    public void setContent(String content)
    {
        this.mContent = content;
    }

    public String getContent()
    {
        return mContent;
    }

    public void setRaiseSameCt(int raise_same_ct)
    {
        this.mRaiseSameCt = raise_same_ct;
    }

    public int getRaiseSameCt()
    {
        return mRaiseSameCt;
    }

    /**
     * Normalises the server's "0" to null, so "0" and a missing id look the same to getAnswerId.
     */
    public void setAnswerId(String answer_id)
    {
        this.mAnswerId = answer_id;
        if ("0".equals(mAnswerId))
        {
            mAnswerId = null;
        }
    }

    public String getAnswerId()
    {
        return mAnswerId;
    }

    public void setRaiseSameFlag(int raise_same_flag)
    {
        this.mRaiseSameFlag = raise_same_flag;
    }

    public int getRaiseSameFlag()
    {
        return mRaiseSameFlag;
    }

    public int getFollowCt()
    {
        return mFollowCt;
    }

    public void setFollowCt(int mFollowCt)
    {
        this.mFollowCt = mFollowCt;
    }

    public String getRefer()
    {
        return mRefer;
    }

    public void setRefer(String mRefer)
    {
        this.mRefer = mRefer;
    }

    public String getReferId()
    {
        return mReferId;
    }

    public void setReferId(String mReferId)
    {
        this.mReferId = mReferId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the user is read with
     * UserBean's class loader so its Parcelable creator can be found.
     */
    public QuestionInfoBean(Parcel in)
    {
        mUser = in.readParcelable(UserBean.class.getClassLoader());
        mCreateTime = in.readLong();
        mQuestionId = in.readString();
        mContent = in.readString();
        mRaiseSameCt = in.readInt();
        mAnswerId = in.readString();
        mRaiseSameFlag = in.readInt();
        mFollowCt = in.readInt();
        mRefer = in.readString();
        mReferId = in.readString();
    }

    /**
     * Also checks for "0" because Gson writes mAnswerId directly and bypasses setAnswerId; for
     * example "0" or null gives false, while "57" gives true.
     */
    public boolean isAnswer()
    {
        return mAnswerId != null && !"0".equals(mAnswerId);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The user goes first via writeParcelable, which records null when there is no user; the
        // Parcel constructor must keep this same order.
        dest.writeParcelable(mUser, flags);
        dest.writeLong(mCreateTime);
        dest.writeString(mQuestionId);
        dest.writeString(mContent);
        dest.writeInt(mRaiseSameCt);
        dest.writeString(mAnswerId);
        dest.writeInt(mRaiseSameFlag);
        dest.writeInt(mFollowCt);
        dest.writeString(mRefer);
        dest.writeString(mReferId);
    }

    /**
     * @return raise_same_flag == 1
     */
    public boolean isSameAnswer()
    {
        // Only a flag of exactly 1 gives true; 0, 2 or any other value gives false.
        return mRaiseSameFlag == 1;
    }

    @Override
    public String toString()
    {
        return "QuestionInfoBean{" +
                "mUser=" + mUser +
                ", mCreateTime=" + mCreateTime +
                ", mQuestionId=" + mQuestionId +
                ", mContent='" + mContent + '\'' +
                ", mRaiseSameCt=" + mRaiseSameCt +
                ", mAnswerId=" + mAnswerId +
                ", mRaiseSameFlag=" + mRaiseSameFlag +
                ", mFollowCt=" + mFollowCt +
                ", mRefer='" + mRefer + '\'' +
                ", mReferId='" + mReferId + '\'' +
                '}';
    }

    /**
     * Returns the referenced circle only when mReferId starts with "circle" and mRefer holds text;
     * for example id "circle_8" with a JSON object is parsed, while id "topic_8" or an empty refer
     * gives null.
     */
    public CircleInfoBean getCircle()
    {
        if (TextUtils.isEmpty(mReferId)
                || !mReferId.startsWith("circle")
                || TextUtils.isEmpty(mRefer))
        {
            return null;
        }

        // Parses the raw JSON on every call, so each call returns a new object; malformed JSON
        // makes Gson throw JsonSyntaxException.
        CircleInfoBean circleInfoBean = Constant.gson.fromJson(mRefer, CircleInfoBean.class);

        return circleInfoBean;
    }
}
