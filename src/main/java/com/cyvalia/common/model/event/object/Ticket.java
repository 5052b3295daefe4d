/*
 * Holds the sale settings of one ticket: start and end times, the server's current time, rule and
 * type codes, counts and a list of TicketOption entries. It is built from JSON by parse, by Gson
 * through the @SerializedName keys, or from a Parcel, and it can be written back to a Parcel.
 * EventObject compares ticketSt, ticketEt and serverTime directly and passes their differences to
 * EventTimeStrategy as milliseconds, so all three must use that unit on one clock. parse builds
 * each option through TicketOption.parse, and the Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.cyvalia.common.model.event.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ticket implements Parcelable {

    /**
     * Key names shared by parse and the Gson annotations below.
     */
    private static final String FIELD_TICKET_GET_INFO = "ticket_get_info";
    private static final String FIELD_TICKET_ST = "ticket_st";
    private static final String FIELD_PRICE_TYPE = "price_type";
    private static final String FIELD_SERVER_TIME = "server_time";
    private static final String FIELD_TICKET_ET = "ticket_et";
    private static final String FIELD_TICKET_SALE_RULE = "ticket_sale_rule";
    private static final String FIELD_TICKET_OPTION = "ticket_option";
    private static final String FIELD_TOTAL_COUNT = "total_count";
    private static final String FIELD_TICKET_ID = "ticket_id";
    private static final String FIELD_TICKET_TYPE = "ticket_type";
    private static final String FIELD_TICKET_GET_RULE = "ticket_get_rule";
    private static final String FIELD_TICKET_INDEX = "ticket_index";

    @SerializedName(FIELD_TICKET_GET_INFO)
    private String mTicketGetInfo;
    /**
     * Sale start; together with mTicketEt and mServerTime it drives
     * EventObject.initShowTimeStrategy.
     */
    @SerializedName(FIELD_TICKET_ST)
    private long mTicketSt;
    @SerializedName(FIELD_PRICE_TYPE)
    private int mPriceType;
    /**
     * The sale phase is computed from this value, not from a clock read on the device, so the
     * phase stays fixed for the life of the object.
     */
    @SerializedName(FIELD_SERVER_TIME)
    private long mServerTime;
    @SerializedName(FIELD_TICKET_ET)
    private long mTicketEt;
    @SerializedName(FIELD_TICKET_SALE_RULE)
    private int mTicketSaleRule;
    /**
     * Null after parse when the array is missing or empty; never null after the Parcel
     * constructor, which always creates a list.
     */
    @SerializedName(FIELD_TICKET_OPTION)
    private List<TicketOption> mTicketOptions;
    @SerializedName(FIELD_TOTAL_COUNT)
    private int mTotalCount;
    @SerializedName(FIELD_TICKET_ID)
    private int mTicketId;
    @SerializedName(FIELD_TICKET_TYPE)
    private int mTicketType;
    @SerializedName(FIELD_TICKET_GET_RULE)
    private int mTicketGetRule;
    @SerializedName(FIELD_TICKET_INDEX)
    private int mTicketIndex;


    public Ticket() {

    }


    public void setTicketGetInfo(String ticketGetInfo) {
        mTicketGetInfo = ticketGetInfo;
    }


    public String getTicketGetInfo() {
        return mTicketGetInfo;
    }


    public void setTicketSt(long ticketSt) {
        mTicketSt = ticketSt;
    }


    public long getTicketSt() {
        return mTicketSt;
    }


    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }


    public int getPriceType() {
        return mPriceType;
    }


    public void setServerTime(long serverTime) {
        mServerTime = serverTime;
    }


    public long getServerTime() {
        return mServerTime;
    }


    public void setTicketEt(long ticketEt) {
        mTicketEt = ticketEt;
    }


    public long getTicketEt() {
        return mTicketEt;
    }


    public void setTicketSaleRule(int ticketSaleRule) {
        mTicketSaleRule = ticketSaleRule;
    }


    public int getTicketSaleRule() {
        return mTicketSaleRule;
    }


    /**
     * Stores the given list itself; parse relies on this by setting the list before filling it.
     */
    public void setTicketOptions(List<TicketOption> ticketOptions) {
        mTicketOptions = ticketOptions;
    }


    public List<TicketOption> getTicketOptions() {
        return mTicketOptions;
    }


    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }


    public int getTotalCount() {
        return mTotalCount;
    }


    public void setTicketId(int ticketId) {
        mTicketId = ticketId;
    }


    public int getTicketId() {
        return mTicketId;
    }


    public void setTicketType(int ticketType) {
        mTicketType = ticketType;
    }


    public int getTicketType() {
        return mTicketType;
    }


    public void setTicketGetRule(int ticketGetRule) {
        mTicketGetRule = ticketGetRule;
    }


    public int getTicketGetRule() {
        return mTicketGetRule;
    }


    public void setTicketIndex(int ticketIndex) {
        mTicketIndex = ticketIndex;
    }


    public int getTicketIndex() {
        return mTicketIndex;
    }


    /**
     * Reads fields in the exact order writeToParcel writes them; a mismatch would misalign every
     * later field.
     */
    public Ticket(Parcel in) {
        mTicketGetInfo = in.readString();
        mTicketSt = in.readLong();
        mPriceType = in.readInt();
        mServerTime = in.readLong();
        mTicketEt = in.readLong();
        mTicketSaleRule = in.readInt();
        // A fresh list is needed because readTypedList fills the list it is given, using
        // TicketOption.CREATOR for each element.
        mTicketOptions = new ArrayList<TicketOption>();
        in.readTypedList(mTicketOptions, TicketOption.CREATOR);
        mTotalCount = in.readInt();
        mTicketId = in.readInt();
        mTicketType = in.readInt();
        mTicketGetRule = in.readInt();
        mTicketIndex = in.readInt();

    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTicketGetInfo);
        dest.writeLong(mTicketSt);
        dest.writeInt(mPriceType);
        dest.writeLong(mServerTime);
        dest.writeLong(mTicketEt);
        dest.writeInt(mTicketSaleRule);
        // Written between the sale rule and the total count, matching its read position in the
        // Parcel constructor.
        dest.writeTypedList(mTicketOptions);
        dest.writeInt(mTotalCount);
        dest.writeInt(mTicketId);
        dest.writeInt(mTicketType);
        dest.writeInt(mTicketGetRule);
        dest.writeInt(mTicketIndex);
    }


    @Override
    public String toString() {
        return "ticketGetInfo = " + mTicketGetInfo + ", ticketSt = " + mTicketSt +
                ", priceType = " + mPriceType + ", serverTime = " + mServerTime +
                ", ticketEt = " + mTicketEt + ", ticketSaleRule = " + mTicketSaleRule +
                ", ticketOptions = " + mTicketOptions + ", totalCount = " + mTotalCount +
                ", ticketId = " + mTicketId + ", ticketType = " + mTicketType +
                ", ticketGetRule = " + mTicketGetRule + ", ticketIndex = " + mTicketIndex;
    }


    /**
     * Returns null for a null object; scalar fields default to 0 or an empty string when their
     * keys are absent.
     */
    public static Ticket parse(JSONObject jsonObject) {
        Ticket ticket = null;

        if (jsonObject != null) {
            ticket = new Ticket();

            ticket.setTicketGetInfo(jsonObject.optString(FIELD_TICKET_GET_INFO));
            ticket.setTicketSt(jsonObject.optLong(FIELD_TICKET_ST));
            ticket.setPriceType(jsonObject.optInt(FIELD_PRICE_TYPE));
            ticket.setServerTime(jsonObject.optLong(FIELD_SERVER_TIME));
            ticket.setTicketEt(jsonObject.optLong(FIELD_TICKET_ET));
            ticket.setTicketSaleRule(jsonObject.optInt(FIELD_TICKET_SALE_RULE));
            ticket.setTotalCount(jsonObject.optInt(FIELD_TOTAL_COUNT));
            ticket.setTicketId(jsonObject.optInt(FIELD_TICKET_ID));
            ticket.setTicketType(jsonObject.optInt(FIELD_TICKET_TYPE));
            ticket.setTicketGetRule(jsonObject.optInt(FIELD_TICKET_GET_RULE));
            ticket.setTicketIndex(jsonObject.optInt(FIELD_TICKET_INDEX));

            // Only a non-empty array produces a list; otherwise mTicketOptions stays null, so
            // callers must handle null as well as the empty list a Parcel can yield.
            JSONArray ticketOptionArray = jsonObject.optJSONArray(FIELD_TICKET_OPTION);
            if (ticketOptionArray != null) {
                int length = ticketOptionArray.length();
                if (length > 0) {
                    List<TicketOption> ticketOptions = new ArrayList<TicketOption>();
                    // Attached before it is filled; the adds in the loop show up in the ticket
                    // because the same list object is stored.
                    ticket.setTicketOptions(ticketOptions);
                    JSONObject ticketOptionObject = null;
                    for (int i = 0; i < length; i++) {
                        // A non-object element gives null here, and TicketOption.parse(null)
                        // returns null, so the list can hold null entries while its size matches
                        // the array length.
                        ticketOptionObject = ticketOptionArray.optJSONObject(i);
                        ticketOptions.add(TicketOption.parse(ticketOptionObject));
                    }

                }
            }
        }

        return ticket;
    }

    /**
     * Factory that readParcelable uses, through the class loader EventObject passes, to rebuild a
     * Ticket.
     */
    public static final Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {

        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }


        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

}
