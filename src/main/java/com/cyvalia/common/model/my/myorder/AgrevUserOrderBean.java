/*
 * Order record that Gson fills from a response and that Android can carry across components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same nine fields in the
 * same order, because a Parcel stores values without names; CREATOR ties them together when
 * Android rebuilds an instance. The nested topic travels as its own Parcelable.
 */
package com.cyvalia.common.model.my.myorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.topic.TopicBean;
import com.google.gson.annotations.SerializedName;

public class AgrevUserOrderBean implements Parcelable {
    /**
     * Fields are package-private, so other classes in this package can read or set them directly,
     * bypassing the getters.
     */
    @SerializedName(FIELD_ORDER_ID)
    String order_id;
    @SerializedName(FIELD_ORDER_TYPE)
    int order_type;
    @SerializedName(FIELD_TOPIC)
    TopicBean topic;
    @SerializedName(FIELD_USER_ID)
    String user_id;
    @SerializedName(FIELD_MONEY)
    int money;
    @SerializedName(FIELD_MONEY_TYPE)
    int money_type;
    @SerializedName(FIELD_AMOUNT)
    int amount;
    @SerializedName(FIELD_CREATE_TIME)
    long create_time;
    @SerializedName(FIELD_STATUS)
    int status;
    public static final int TYPE_SECKILL = 0;   //秒杀订单
    public static final int TYPE_CROWDFUND = 1; //众筹订单
    public static final int TYPE_VOTE = 2;  //预定订单

    private static final String FIELD_ORDER_ID = "order_id";
    private static final String FIELD_ORDER_TYPE = "order_type";
    private static final String FIELD_TOPIC = "topic";
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_MONEY = "money";
    private static final String FIELD_MONEY_TYPE = "money_type";
    private static final String FIELD_AMOUNT = "amount";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_STATUS = "status";


    /**
     * Reads the nine values in the exact order writeToParcel writes them; moving one read, say
     * amount before money_type, would put each later value into the wrong field with no error.
     */
    public AgrevUserOrderBean(Parcel in) {
        order_id = in.readString();
        order_type = in.readInt();
        // Passes TopicBean's class loader so the nested Parcelable class can be found; a null
        // topic written by writeParcelable reads back as null.
        topic = in.readParcelable(TopicBean.class.getClassLoader());
        user_id = in.readString();
        money = in.readInt();
        money_type = in.readInt();
        amount = in.readInt();
        create_time = in.readLong();
        status = in.readInt();
    }

    /**
     * Android looks up this public static field by name when unparcelling, for example from an
     * Intent extra, so its name and type must stay as they are.
     */
    public static final Creator<AgrevUserOrderBean> CREATOR = new Creator<AgrevUserOrderBean>() {
        @Override
        public AgrevUserOrderBean createFromParcel(Parcel in) {
            return new AgrevUserOrderBean(in);
        }

        @Override
        public AgrevUserOrderBean[] newArray(int size) {
            return new AgrevUserOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor: string, int, Parcelable,
     * string, three ints, a long, then an int; create_time must use writeLong to match readLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeInt(order_type);
        dest.writeParcelable(topic, flags);
        dest.writeString(user_id);
        dest.writeInt(money);
        dest.writeInt(money_type);
        dest.writeInt(amount);
        dest.writeLong(create_time);
        dest.writeInt(status);
    }

    @Override
    public String toString() {
        return "AgrevUserOrderBean{" +
                "order_id='" + order_id + '\'' +
                ", order_type=" + order_type +
                ", topic=" + topic +
                ", user_id='" + user_id + '\'' +
                ", money=" + money +
                ", money_type=" + money_type +
                ", amount=" + amount +
                ", create_time=" + create_time +
                ", status=" + status +
                '}';
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getMoney() {
        return money;
    }

    public int getMoney_type() {
        return money_type;
    }

    public int getAmount() {
        return amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }
}
