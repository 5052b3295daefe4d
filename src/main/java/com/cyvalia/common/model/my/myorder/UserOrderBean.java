/*
 * Holds one order record: order and user ids, purchase count, creation time, status, how the
 * ticket is received with phone, address and person, the event's cover, title, content, location,
 * venue and actor, a start time, and the nested TicketBean. Gson fills it from snake_case keys,
 * UserOrderData's Datum collects these records into pages, and the Parcelable methods pass a
 * record between components. writeToParcel and the Parcel constructor share one positional order,
 * which ends with the nested ticket bean.
 */
package com.cyvalia.common.model.my.myorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserOrderBean implements Parcelable {

    /**
     * Status values held as plain ints 100, 200 and 300; the status field is an int read from
     * "status", and nothing in this class compares it against these values.
     */
    public static int STATE_UNUSE = 100;
    public static int STATE_USED = 200;
    public static int STATE_CANCEL = 300;
    private static final String FIELD_ORDER_ID = "order_id";
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_BUY_COUNT = "buy_count";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_TICKET_GET_OPTION = "ticket_get_option";
    private static final String FIELD_TICKET_GET_PHONE = "ticket_get_phone";
    private static final String FIELD_TICKET_GET_ADDRESS = "ticket_get_address";
    private static final String FIELD_TICKET_GET_PERSON = "ticket_get_person";
    private static final String FIELD_COVER = "cover";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_LOCATION = "location";
    private static final String FIELD_VENUE = "venue";
    private static final String FIELD_ACTOR = "actor";
    private static final String FIELD_SECKILL_BEGIN_TIME = "seckill_begin_time";
    private static final String FIELD_TICKET_BEAN = "ticket_bean";

    /**
     * The key constants steer only Gson; Parcel reads and writes follow position, not these names.
     */
    @SerializedName(value = FIELD_ORDER_ID)
    String order_id;
    @SerializedName(value = FIELD_USER_ID)
    String user_id;
    @SerializedName(value = FIELD_BUY_COUNT)
    int buy_count;
    /**
     * Kept as a long straight from JSON and through the Parcel; this class does no conversion on
     * it.
     */
    @SerializedName(value = FIELD_CREATE_TIME)
    long create_time;
    @SerializedName(value = FIELD_STATUS)
    int status;
    @SerializedName(value = FIELD_TICKET_GET_OPTION)
    int ticket_get_option;
    @SerializedName(value = FIELD_TICKET_GET_PHONE)
    String ticket_get_phone;
    @SerializedName(value = FIELD_TICKET_GET_ADDRESS)
    String ticket_get_address;
    @SerializedName(value = FIELD_TICKET_GET_PERSON)
    String ticket_get_person;
    @SerializedName(value = FIELD_COVER)
    String cover;
    @SerializedName(value = FIELD_TITLE)
    String title;
    @SerializedName(value = FIELD_CONTENT)
    String content;
    @SerializedName(value = FIELD_LOCATION)
    String location;
    @SerializedName(value = FIELD_VENUE)
    String venue;
    @SerializedName(value = FIELD_ACTOR)
    String actor;
    @SerializedName(value = FIELD_SECKILL_BEGIN_TIME)
    long seckill_begin_time;
    /**
     * The nested ticket bean is itself Parcelable, so it is written with writeParcelable rather
     * than as a JSON string, which is how PrepareOrderBean handles its payment block.
     */
    @SerializedName(value = FIELD_TICKET_BEAN)
    TicketBean ticket_bean;

    /**
     * Reads in the order writeToParcel writes: two strings, buy_count, create_time, status,
     * ticket_get_option, nine strings from ticket_get_phone to actor, seckill_begin_time, then the
     * ticket bean. Inserting a field in one method but not the other shifts every later value.
     */
    public UserOrderBean(Parcel in) {
        this.order_id = in.readString();
        this.user_id = in.readString();
        this.buy_count = in.readInt();
        this.create_time = in.readLong();
        this.status = in.readInt();
        this.ticket_get_option = in.readInt();
        this.ticket_get_phone = in.readString();
        this.ticket_get_address = in.readString();
        this.ticket_get_person = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.location = in.readString();
        this.venue = in.readString();
        this.actor = in.readString();
        this.seckill_begin_time = in.readLong();
        // readParcelable reads the class name that writeParcelable stored, loads it with
        // TicketBean's class loader and calls TicketBean.CREATOR; a ticket_bean that was null when
        // written comes back as null.
        this.ticket_bean = in.readParcelable(TicketBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(user_id);
        dest.writeInt(this.buy_count);
        dest.writeLong(this.create_time);
        dest.writeInt(this.status);
        dest.writeInt(this.ticket_get_option);
        dest.writeString(this.ticket_get_phone);
        dest.writeString(this.ticket_get_address);
        dest.writeString(this.ticket_get_person);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.location);
        dest.writeString(this.venue);
        dest.writeString(this.actor);
        dest.writeLong(this.seckill_begin_time);
        // writeParcelable records the class name ahead of the object, and the flags passed in are
        // forwarded unchanged to TicketBean.writeToParcel.
        dest.writeParcelable(this.ticket_bean, flags);
    }

    /**
     * Android finds this field to rebuild orders from a Parcel, for example when a list of orders
     * is placed in an Intent or Bundle.
     */
    public static final Creator<UserOrderBean> CREATOR = new Creator<UserOrderBean>() {
        @Override
        public UserOrderBean createFromParcel(Parcel source) {
            return new UserOrderBean(source);
        }

        @Override
        public UserOrderBean[] newArray(int size) {
            return new UserOrderBean[size];
        }
    };

    public String getOrder_id() {
        return order_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Returns the raw int from "status"; compare it with STATE_UNUSE, STATE_USED or STATE_CANCEL
     * to interpret it.
     */
    public int getStatus() {
        return status;
    }

    public int getTicket_get_option() {
        return ticket_get_option;
    }

    public String getTicket_get_phone() {
        return ticket_get_phone;
    }

    public String getTicket_get_address() {
        return ticket_get_address;
    }

    public String getTicket_get_person() {
        return ticket_get_person;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getVenue() {
        return venue;
    }

    public String getActor() {
        return actor;
    }

    public long getSeckill_begin_time() {
        return seckill_begin_time;
    }

    /**
     * Returns the nested bean itself, so its option list is shared with the caller.
     */
    public TicketBean getTicket_bean() {
        return ticket_bean;
    }
}
