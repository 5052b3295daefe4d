/*
 * Holds one won-prize record as Gson reads it: order id, winning user, prize id, title, content
 * and win time. It is Parcelable so records can pass between Android components. writeToParcel and
 * the private Parcel constructor handle the six fields in the same order, which the positional
 * Parcel format requires.
 */
package com.cyvalia.common.model.interaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

public class LotteryWinPrizeBean implements Parcelable{
    private static final String FIELD_ORDER_ID = "order_id";
    private static final String FIELD_USER = "user";
    private static final String FIELD_PRIZE_ID = "prize_id";
    private static final String FIELD_PRIZE_TITLE = "prize_title";
    private static final String FIELD_PRIZE_CONTENT = "prize_content";
    private static final String FIELD_WIN_TIME = "win_time";
    
    /**
     * These fields are package-private, and Gson fills them through the serialized names. The
     * m-prefixed getters and setters give public access.
     */
    @SerializedName(FIELD_ORDER_ID)
    int mOrderId;
    @SerializedName(FIELD_USER)
    User mUser;
    @SerializedName(FIELD_PRIZE_ID)
    int mPrizeId;
    @SerializedName(FIELD_PRIZE_TITLE)
    String mPrizeTitle;
    @SerializedName(FIELD_PRIZE_CONTENT)
    String mPrizeContent;
    @SerializedName(FIELD_WIN_TIME)
    long mWinTime;
    
    public int getmOrderId() {
        return mOrderId;
    }
    
    public void setmOrderId(int mOrderId) {
        this.mOrderId = mOrderId;
    }
    
    public User getmUser() {
        return mUser;
    }
    
    public void setmUser(User mUser) {
        this.mUser = mUser;
    }
    
    public int getmPrizeId() {
        return mPrizeId;
    }
    
    public void setmPrizeId(int mPrizeId) {
        this.mPrizeId = mPrizeId;
    }
    
    public String getmPrizeTitle() {
        return mPrizeTitle;
    }
    
    public void setmPrizeTitle(String mPrizeTitle) {
        this.mPrizeTitle = mPrizeTitle;
    }
    
    public String getmPrizeContent() {
        return mPrizeContent;
    }
    
    public void setmPrizeContent(String mPrizeContent) {
        this.mPrizeContent = mPrizeContent;
    }
    
    public long getmWinTime() {
        return mWinTime;
    }
    
    public void setmWinTime(long mWinTime) {
        this.mWinTime = mWinTime;
    }
    
    @Override
    public int describeContents() {
        // Nothing in the contents is a file descriptor, so the flags are 0.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mOrderId);
        // The nested User is written in its own Parcelable layout, and the constructor reads it
        // with User's class loader. A null user reads back as null.
        dest.writeParcelable(this.mUser, 0);
        dest.writeInt(this.mPrizeId);
        dest.writeString(this.mPrizeTitle);
        dest.writeString(this.mPrizeContent);
        // Written with writeLong and read with readLong. If the pair did not match, this field
        // would be misread from the Parcel.
        dest.writeLong(this.mWinTime);
    }
    
    public LotteryWinPrizeBean() {
    }
    
    private LotteryWinPrizeBean(Parcel in) {
        this.mOrderId = in.readInt();
        this.mUser = in.readParcelable(User.class.getClassLoader());
        this.mPrizeId = in.readInt();
        this.mPrizeTitle = in.readString();
        this.mPrizeContent = in.readString();
        this.mWinTime = in.readLong();
    }
    
    /**
     * Android looks up this static CREATOR by name when unparceling and calls the private
     * constructor. newArray returns an array whose slots all start as null.
     */
    public static final Parcelable.Creator<LotteryWinPrizeBean> CREATOR = new Parcelable.Creator<LotteryWinPrizeBean>() {
        @Override
        public LotteryWinPrizeBean createFromParcel(Parcel source) {
            return new LotteryWinPrizeBean(source);
        }
        
        @Override
        public LotteryWinPrizeBean[] newArray(int size) {
            return new LotteryWinPrizeBean[size];
        }
    };
    
    @Override
    public String toString() {
        return "LotteryWinPrizeBean{" +
                "mOrderId=" + mOrderId +
                ", mUser=" + mUser +
                ", mPrizeId=" + mPrizeId +
                ", mPrizeTitle='" + mPrizeTitle + '\'' +
                ", mPrizeContent='" + mPrizeContent + '\'' +
                ", mWinTime=" + mWinTime +
                '}';
    }
}
