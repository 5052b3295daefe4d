/*
 * Describes one supporter's order on a topic, including the user who placed it. It is filled by
 * Gson through the @SerializedName keys or rebuilt from a Parcel through CREATOR. The only
 * constructor takes a Parcel, so code cannot build one from plain values. writeToParcel and the
 * Parcel constructor must keep the same field order and types, because the Parcel stores values by
 * position.
 */
package com.cyvalia.common.model.my.myorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

public class CrowdfundSupportBean implements Parcelable {
    /**
     * State values 100, 200 and 300, the same numbers as CrowdfundOrder's order states; status is
     * not checked against them here.
     */
    public static int STATE_UNUSE = 100;
    public static int STATE_USED = 200;
    public static int STATE_CANCEL = 300;

    private static final String FIELD_ORDER_ID = "order_id";
    private static final String FIELD_TOPIC_ID = "topic_id";
    private static final String FIELD_REWARD_ID = "reward_id";
    private static final String FIELD_USER = "user";
    private static final String FIELD_MONEY = "money";
    private static final String FIELD_AMOUNT = "amount";
    private static final String FIELD_REMARK = "remark";
    private static final String FIELD_CHANNEL = "channel";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_STATUS = "status";

    @SerializedName(FIELD_ORDER_ID)
    long orderId;
    @SerializedName(FIELD_TOPIC_ID)
    long topicId;
    @SerializedName(FIELD_REWARD_ID)
    long rewardId;
    @SerializedName(FIELD_USER)
    User user;
    @SerializedName(FIELD_MONEY)
    int money;
    @SerializedName(FIELD_AMOUNT)
    int amount;
    @SerializedName(FIELD_REMARK)
    String remark;
    @SerializedName(FIELD_CHANNEL)
    int channel;
    @SerializedName(FIELD_CREATE_TIME)
    long createTime;
    @SerializedName(FIELD_STATUS)
    int status;

    /**
     * Reads the fields in writeToParcel's order. user is read with readParcelable and User's class
     * loader so the nested object's class can be found and recreated.
     */
    public CrowdfundSupportBean(Parcel in) {

        orderId = in.readLong();
        topicId = in.readLong();
        rewardId = in.readLong();
        user = in.readParcelable(User.class.getClassLoader());
        money = in.readInt();
        amount = in.readInt();
        remark = in.readString();
        channel = in.readInt();
        createTime = in.readLong();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(orderId);
        dest.writeLong(topicId);
        dest.writeLong(rewardId);
        // writeParcelable stores the user's class along with its data, which is why the reading
        // side needs a class loader. A null user is written as null and read back as null.
        dest.writeParcelable(user, flags);
        dest.writeInt(money);
        dest.writeInt(amount);
        dest.writeString(remark);
        dest.writeInt(channel);
        dest.writeLong(createTime);
        dest.writeInt(status);
    }

    public long getOrderId() {
        return orderId;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getRewardId() {
        return rewardId;
    }

    public User getUser() {
        return user;
    }

    public int getMoney() {
        return money;
    }

    public int getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public int getChannel() {
        return channel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the same CREATOR instance the platform uses.
     */
    public static Creator<CrowdfundSupportBean> getCreator() {
        return CREATOR;
    }

    /**
     * Rebuilds single instances through the Parcel constructor and allocates typed arrays for the
     * platform.
     */
    public static final Creator<CrowdfundSupportBean> CREATOR = new Creator<CrowdfundSupportBean>() {
        @Override
        public CrowdfundSupportBean createFromParcel(Parcel source) {
            return new CrowdfundSupportBean(source);
        }

        @Override
        public CrowdfundSupportBean[] newArray(int size) {
            return new CrowdfundSupportBean[size];
        }
    };
}
