/*
 * Holds one price option of a TicketBean, pairing a count with a price as ints; Gson fills it from
 * "count" and "price", and it is parcelled as two ints. TicketBean writes a list of these with
 * writeTypedList and reads them back through this CREATOR, so the constructor must keep reading
 * count before price to match writeToParcel.
 */
package com.cyvalia.common.model.my.myorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketPriceBean implements Parcelable {
    private static final String FIELD_COUNT = "count";
    private static final String FIELD_PRICE = "price";

    /**
     * Both values are plain ints, so a missing JSON key leaves 0.
     */
    @SerializedName(value = FIELD_COUNT)
    int count;
    @SerializedName(value = FIELD_PRICE)
    int price;

    public TicketPriceBean(Parcel in) {
        this.count = in.readInt();
        this.price = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(price);
    }

    public static Creator<TicketPriceBean> CREATOR = new Creator<TicketPriceBean>() {
        @Override
        public TicketPriceBean createFromParcel(Parcel source) {
            return new TicketPriceBean(source);
        }

        @Override
        public TicketPriceBean[] newArray(int size) {
            return new TicketPriceBean[size];
        }
    };

    public int getCount() {
        return count;
    }

    public int getPrice() {
        return price;
    }
}
