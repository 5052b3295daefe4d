/*
 * Holds one order record, filled from JSON by Gson and passed between Android components as a
 * Parcelable. Each field maps to a snake_case key through the constants at the top. The two
 * timestamps are boxed Long so they can stay null, while the user id is a primitive long that
 * defaults to zero when absent. writeToParcel and the Parcel constructor list all fourteen fields
 * in one fixed order, and that order is the only contract between writer and reader.
 */
package com.cyvalia.common.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderBean implements Parcelable {
    /**
     * Key for mCover, the last field in both the declarations and the parcel order.
     */
    private static final String FILED_COVER = "cover";
    private static final String FIELD_DURATION = "duration";
    private static final String FIELD_PAY_CHANNEL = "pay_channel";
    private static final String FIELD_CLUBBER_ID = "clubber_id";
    private static final String FIELD_STATE = "state";
    private static final String FIELD_CLUBBER_BUY_ID = "clubber_buy_id";
    private static final String FIELD_PRICE = "price";
    private static final String FIELD_DESC = "desc";
    private static final String FIELD_DIS_PRICE = "dis_price";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_ORDER_ID = "order_id";
    private static final String FIELD_REMARK = "remark";
    private static final String FIELD_UPDATE_TIME = "update_time";
    private static final String FIELD_USER_ID = "user_id";


    @SerializedName(FIELD_DURATION)
    private int mDuration;

    @SerializedName(FIELD_PAY_CHANNEL)
    private int mPayChannel;

    @SerializedName(FIELD_CLUBBER_ID)
    private String mClubberId;

    /**
     * Stored as the raw int from the server; this class defines no codes for it.
     */
    @SerializedName(FIELD_STATE)
    private int mState;

    @SerializedName(FIELD_CLUBBER_BUY_ID)
    private String mClubberBuyId;

    /**
     * price and dis_price are plain ints kept exactly as received; nothing here converts or
     * compares them.
     */
    @SerializedName(FIELD_PRICE)
    private int mPrice;

    @SerializedName(FIELD_DESC)
    private String mDesc;

    @SerializedName(FIELD_DIS_PRICE)
    private int mDisPrice;

    /**
     * Boxed so an absent create_time stays null instead of reading as 0.
     */
    @SerializedName(FIELD_CREATE_TIME)
    private Long mCreateTime;

    @SerializedName(FIELD_ORDER_ID)
    private String mOrderId;

    @SerializedName(FIELD_REMARK)
    private String mRemark;

    /**
     * Boxed for the same reason as mCreateTime, keeping a missing update_time distinguishable.
     */
    @SerializedName(FIELD_UPDATE_TIME)
    private Long mUpdateTime;

    /**
     * Primitive, so a missing user_id reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName(FIELD_USER_ID)
    private long mUserId;

    @SerializedName(FILED_COVER)
    private String mCover;

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setPayChannel(int payChannel) {
        mPayChannel = payChannel;
    }

    public int getPayChannel() {
        return mPayChannel;
    }

    public void setClubberId(String clubberId) {
        mClubberId = clubberId;
    }

    public String getClubberId() {
        return mClubberId;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public void setClubberBuyId(String clubberBuyId) {
        mClubberBuyId = clubberBuyId;
    }

    public String getClubberBuyId() {
        return mClubberBuyId;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDisPrice(int disPrice) {
        mDisPrice = disPrice;
    }

    public int getDisPrice() {
        return mDisPrice;
    }

    public void setCreateTime(Long createTime) {
        mCreateTime = createTime;
    }

    public Long getCreateTime() {
        return mCreateTime;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setUpdateTime(Long updateTime) {
        mUpdateTime = updateTime;
    }

    public Long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getmCover() {
        return mCover;
    }

    public void setmCover(String mCover) {
        this.mCover = mCover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same sequence the Parcel constructor reads them; adding a field means
     * putting it at the same position in both, or every later read picks up the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mDuration);
        dest.writeInt(this.mPayChannel);
        dest.writeString(this.mClubberId);
        dest.writeInt(this.mState);
        dest.writeString(this.mClubberBuyId);
        dest.writeInt(this.mPrice);
        dest.writeString(this.mDesc);
        dest.writeInt(this.mDisPrice);
        // writeValue rather than writeLong keeps null timestamps intact; the constructor uses
        // readValue to match.
        dest.writeValue(this.mCreateTime);
        dest.writeString(this.mOrderId);
        dest.writeString(this.mRemark);
        dest.writeValue(this.mUpdateTime);
        // writeLong suits the primitive id and pairs with readLong in the constructor.
        dest.writeLong(this.mUserId);
        dest.writeString(this.mCover);
    }

    public OrderBean() {
    }

    /**
     * Reads exactly in writeToParcel's order; readValue with Long's class loader returns a Long or
     * null for each timestamp.
     */
    protected OrderBean(Parcel in) {
        this.mDuration = in.readInt();
        this.mPayChannel = in.readInt();
        this.mClubberId = in.readString();
        this.mState = in.readInt();
        this.mClubberBuyId = in.readString();
        this.mPrice = in.readInt();
        this.mDesc = in.readString();
        this.mDisPrice = in.readInt();
        this.mCreateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.mOrderId = in.readString();
        this.mRemark = in.readString();
        this.mUpdateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.mUserId = in.readLong();
        this.mCover = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild OrderBean instances and arrays of
     * them.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
