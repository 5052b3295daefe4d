/*
 * Describes one ticket offer: its price options, sold and total counts, time values and get rules.
 * Gson fills it from snake_case keys, and it travels between components as a Parcelable.
 * UserOrderBean nests one of these and writes it with writeParcelable, and this class in turn
 * writes its TicketPriceBean options with writeTypedList. The Parcel format is purely positional,
 * so writeToParcel and the private constructor must list the fields in one shared order, which
 * differs from the order of declaration.
 */
package com.cyvalia.common.model.my.myorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TicketBean implements Parcelable {
    private static final String FIELD_TICKET_GET_INFO = "ticket_get_info";
    private static final String FIELD_TICKET_GET_RULE = "ticket_get_rule";
    private static final String FIELD_TICKET_SALE_RULE = "ticket_sale_rule";
    private static final String FIELD_TICKET_TYPE = "ticket_type";
    private static final String FIELD_SERVER_TIME = "server_time";
    private static final String FIELD_TICKET_ET = "ticket_et";
    private static final String FIELD_TICKET_ST = "ticket_st";
    private static final String FIELD_PRICE_TYPE = "price_type";
    private static final String FIELD_TICKET_OPTION = "ticket_option";
    private static final String FIELD_TOTAL_COUNT = "total_count";
    private static final String FIELD_SALED_COUNT = "saled_count";
    private static final String FIELD_TICKET_ID = "ticket_id";
    private static final String FIELD_TICKET_INDEX = "ticket_index";

    /**
     * The key constants drive Gson only; the Parcel path ignores names and relies on position
     * alone.
     */
    @SerializedName(value = FIELD_TICKET_GET_INFO)
    String ticket_get_info;
    @SerializedName(value = FIELD_TICKET_GET_RULE)
    int ticket_get_rule;
    @SerializedName(value = FIELD_TICKET_SALE_RULE)
    int ticket_sale_rule;
    @SerializedName(value = FIELD_TICKET_TYPE)
    int ticket_type;
    @SerializedName(value = FIELD_SERVER_TIME)
    long server_time;
    @SerializedName(value = FIELD_TICKET_ET)
    long ticket_et;
    @SerializedName(value = FIELD_TICKET_ST)
    long ticket_st;
    @SerializedName(value = FIELD_PRICE_TYPE)
    int price_type;
    /**
     * Starts as an empty list because the Parcel constructor hands this list to readTypedList,
     * which fills the list it is given rather than creating a new one.
     */
    @SerializedName(value = FIELD_TICKET_OPTION)
    List<TicketPriceBean> ticket_option = new ArrayList<>();
    @SerializedName(value = FIELD_TOTAL_COUNT)
    int total_count;
    @SerializedName(value = FIELD_SALED_COUNT)
    int saled_count;
    @SerializedName(value = FIELD_TICKET_ID)
    long ticket_id;
    @SerializedName(value = FIELD_TICKET_INDEX)
    long ticket_index;

    /**
     * Private, so outside code gets instances only through CREATOR or Gson. It reads in exactly
     * the order writeToParcel writes, with the typed option list fourth and ticket_index last; a
     * new field has to go into both methods at the same position.
     */
    private TicketBean(Parcel in) {
        this.ticket_id = in.readLong();
        this.saled_count = in.readInt();
        this.total_count = in.readInt();
        // Reads the element count and then each option through TicketPriceBean.CREATOR, so
        // TicketPriceBean's own read order has to match its write order too.
        in.readTypedList(this.ticket_option, TicketPriceBean.CREATOR);
        this.price_type = in.readInt();
        this.ticket_st = in.readLong();
        this.ticket_et = in.readLong();
        this.server_time = in.readLong();
        this.ticket_type = in.readInt();
        this.ticket_sale_rule = in.readInt();
        this.ticket_get_rule = in.readInt();
        this.ticket_get_info = in.readString();
        this.ticket_index = in.readLong();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first three writes are id, sold count and total count, the same order the
        // constructor reads them.
        dest.writeLong(ticket_id);
        dest.writeInt(saled_count);
        dest.writeInt(total_count);
        // writeTypedList writes the element count, then each TicketPriceBean's writeToParcel
        // output in list order.
        dest.writeTypedList(this.ticket_option);
        dest.writeInt(this.price_type);
        dest.writeLong(this.ticket_st);
        dest.writeLong(this.ticket_et);
        dest.writeLong(this.server_time);
        dest.writeInt(this.ticket_type);
        dest.writeInt(this.ticket_sale_rule);
        dest.writeInt(this.ticket_get_rule);
        dest.writeString(this.ticket_get_info);
        dest.writeLong(this.ticket_index);
    }

    /**
     * Android looks this field up by name to rebuild TicketBean objects; createFromParcel goes
     * through the private constructor.
     */
    public static Creator<TicketBean> CREATOR = new Creator<TicketBean>() {

        @Override
        public TicketBean createFromParcel(Parcel source) {
            return new TicketBean(source);
        }

        @Override
        public TicketBean[] newArray(int size) {

            return new TicketBean[size];
        }
    };

    public long getTicket_id() {
        return ticket_id;
    }

    public int getSaled_count() {
        return saled_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean's options.
     */
    public List<TicketPriceBean> getTicket_option() {
        return ticket_option;
    }

    public int getPrice_type() {
        return price_type;
    }

    public long getTicket_st() {
        return ticket_st;
    }

    public long getTicket_et() {
        return ticket_et;
    }

    public long getServer_time() {
        return server_time;
    }

    public int getTicket_type() {
        return ticket_type;
    }

    public int getTicket_sale_rule() {
        return ticket_sale_rule;
    }

    public int getTicket_get_rule() {
        return ticket_get_rule;
    }

    public String getTicket_get_info() {
        return ticket_get_info;
    }

    public long getTicket_index() {
        return ticket_index;
    }
}
