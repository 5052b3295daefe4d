/*
 * Describes one purchase option with its id, state, description, two integer prices and a clubber
 * id, filled by Gson from snake_case JSON keys and passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel move the six fields in one fixed order:
 * string, int, string, int, int, string. Any new field must be written and read at the same
 * position in both.
 */
package com.cyvalia.common.model.buy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubberBuyInfoGetBean implements Parcelable {
    /**
     * JSON keys, used only by the annotations; the parcel stores values by position.
     */
    private static final String FIELD_BUY_ID = "buy_id";
    private static final String FIELD_STATE = "state";
    private static final String FIELD_DESC = "desc";
    private static final String FIELD_DIS_PRICE = "dis_price";
    private static final String FIELD_PRICE = "price";
    private static final String FIELD_CLUBBER_ID = "clubber_id";
    /**
     * buy_id : 0002
     * state : 1
     * desc : 3日会员
     * dis_price : 30
     * price : 3000
     * clubber_id : 0002
     */

    @SerializedName(FIELD_BUY_ID)
    private String buyId;
    @SerializedName(FIELD_STATE)
    private int state;
    @SerializedName(FIELD_DESC)
    private String desc;
    /**
     * disPrice and price are plain ints with no unit conversion here; they are kept exactly as
     * parsed.
     */
    @SerializedName(FIELD_DIS_PRICE)
    private int disPrice;
    @SerializedName(FIELD_PRICE)
    private int price;
    @SerializedName(FIELD_CLUBBER_ID)
    private String clubberId;

    public String getBuyId() {
        return buyId;
    }

    public void setBuyId(String buyId) {
        this.buyId = buyId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(int disPrice) {
        this.disPrice = disPrice;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getClubberId() {
        return clubberId;
    }

    public void setClubberId(String clubberId) {
        this.clubberId = clubberId;
    }



    /**
     * No-argument constructor leaving the strings null and the ints 0.
     */
    public ClubberBuyInfoGetBean() {

    }

    /**
     * Reads in writeToParcel's order. readString gives back null for a null written by
     * writeString, so null ids and descriptions survive the round trip.
     */
    public ClubberBuyInfoGetBean(Parcel in) {
        buyId = in.readString();
        state = in.readInt();
        desc = in.readString();
        disPrice = in.readInt();
        price = in.readInt();
        clubberId = in.readString();
    }

    /**
     * No file descriptors are written, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; this order is the contract with the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buyId);
        dest.writeInt(state);
        dest.writeString(desc);
        dest.writeInt(disPrice);
        dest.writeInt(price);
        dest.writeString(clubberId);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and to allocate arrays when
     * unparcelling.
     */
    public static final Creator<ClubberBuyInfoGetBean> CREATOR = new Creator<ClubberBuyInfoGetBean>() {
        @Override
        public ClubberBuyInfoGetBean createFromParcel(Parcel in) {
            return new ClubberBuyInfoGetBean(in);
        }

        @Override
        public ClubberBuyInfoGetBean[] newArray(int size) {
            return new ClubberBuyInfoGetBean[size];
        }
    };
    @Override
    public String toString() {
        return "ClubberBuyInfoGetBean{" +
                "buyId='" + buyId + '\'' +
                ", state=" + state +
                ", desc='" + desc + '\'' +
                ", disPrice=" + disPrice +
                ", price=" + price +
                ", clubberId='" + clubberId + '\'' +
                '}';
    }
}
