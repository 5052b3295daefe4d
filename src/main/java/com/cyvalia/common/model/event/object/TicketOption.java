/*
 * Holds one count and price pair from a ticket's option list. It is built from JSON by parse or by
 * Gson through the same keys, and it is written to and read from a Parcel with the count before
 * the price.
 */
package com.cyvalia.common.model.event.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class TicketOption implements Parcelable {
    private static final String FIELD_COUNT = "count";
    private static final String FIELD_PRICE = "price";

    @SerializedName(FIELD_COUNT)
    private int mCount;
    @SerializedName(FIELD_PRICE)
    private int mPrice;


    public TicketOption() {

    }


    public void setCount(int count) {
        mCount = count;
    }


    public int getCount() {
        return mCount;
    }


    public void setPrice(int price) {
        mPrice = price;
    }


    public int getPrice() {
        return mPrice;
    }


    /**
     * Reads the count and then the price, the order writeToParcel uses.
     */
    public TicketOption(Parcel in) {
        mCount = in.readInt();
        mPrice = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCount);
        dest.writeInt(mPrice);
    }


    @Override
    public String toString() {
        return "count = " + mCount + ", price = " + mPrice;
    }


    /**
     * Returns null for a null object, so Ticket.parse can pass array elements straight through;
     * absent keys give 0.
     */
    public static TicketOption parse(JSONObject jsonObject) {
        TicketOption ticketOption = null;
        if (jsonObject != null) {
            ticketOption = new TicketOption();

            ticketOption.setCount(jsonObject.optInt(FIELD_COUNT));
            ticketOption.setPrice(jsonObject.optInt(FIELD_PRICE));
        }
        return ticketOption;
    }

    /**
     * Passed to readTypedList in Ticket's Parcel constructor to recreate each option.
     */
    public static final Parcelable.Creator<TicketOption> CREATOR = new Parcelable.Creator<TicketOption>() {

        @Override
        public TicketOption createFromParcel(Parcel in) {
            return new TicketOption(in);
        }


        @Override
        public TicketOption[] newArray(int size) {
            return new TicketOption[size];
        }
    };
}
