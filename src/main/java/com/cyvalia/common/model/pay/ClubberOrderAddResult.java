/*
 * Holds the order the server returns after an order is placed: subject, body, order id, total fee,
 * expiry and an optional payment extra block, all filled by Gson from the keys below. The object
 * can travel between Android components as a Parcelable, so the Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. getDisPrice and getTotalFee
 * return the same stored value.
 */
package com.cyvalia.common.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubberOrderAddResult implements Parcelable
{
    private static final String FIELD_PAY_EXTRALINFO = "payExtraInfo";
    private static final String FIELD_SUBJECT = "subject";
    private static final String FIELD_BODY = "body";
    private static final String FIELD_ORDERID = "order_id";
    private static final String FIELD_TOTALFEE = "totalFee";
    private static final String FIELD_EXPIRE = "expire";
    @SerializedName(FIELD_SUBJECT)
    String subject;
    @SerializedName(FIELD_BODY)
    String body;
    @SerializedName(FIELD_ORDERID)
    String orderId;
    @SerializedName(FIELD_TOTALFEE)
    long totalFee;
    @SerializedName(FIELD_EXPIRE)
    int expire;
    @SerializedName(FIELD_PAY_EXTRALINFO)
    PayExtraInfo mPayExtraInfo;

    public String getSubject()
    {
        return subject;
    }

    public String getBody()
    {
        return body;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public long getTotalFee()
    {
        return totalFee;
    }

    /**
     * The price to pay for the order, which is its total fee.
     */
    public long getDisPrice()
    {
        return totalFee;
    }

    public int getExpire()
    {
        return expire;
    }

    /**
     * Rebuilds from a parcel in the order writeToParcel writes: subject, body, order id, total
     * fee, expire. Only these five fields are read, so mPayExtraInfo stays null after unparceling.
     */
    public ClubberOrderAddResult(Parcel parcel)
    {
        this.subject = parcel.readString();
        this.body = parcel.readString();
        this.orderId = parcel.readString();
        this.totalFee = parcel.readLong();
        this.expire = parcel.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Any change to the write order or field types here needs the same change in the Parcel
     * constructor, or values shift into the wrong fields when read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.subject);
        dest.writeString(this.body);
        dest.writeString(this.orderId);
        dest.writeLong(this.totalFee);
        dest.writeInt(this.expire);
    }

    /**
     * Lets Android recreate single instances and arrays from a parcel through the Parcel
     * constructor.
     */
    public static final Creator<ClubberOrderAddResult> CREATOR = new Creator<ClubberOrderAddResult>()
    {
        @Override
        public ClubberOrderAddResult createFromParcel(Parcel source)
        {
            return new ClubberOrderAddResult(source);
        }

        @Override
        public ClubberOrderAddResult[] newArray(int size)
        {
            return new ClubberOrderAddResult[size];
        }
    };

    public PayExtraInfo getmPayExtraInfo()
    {
        return mPayExtraInfo;
    }

    public void setmPayExtraInfo(PayExtraInfo mPayExtraInfo)
    {
        this.mPayExtraInfo = mPayExtraInfo;
    }

    @Override
    public String toString()
    {
        return "PrepareOrderBean{" +
                "subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", orderId='" + orderId + '\'' +
                ", totalFee=" + totalFee +
                ", expire=" + expire +
                ", mPayExtraInfo=" + mPayExtraInfo +
                '}';
    }
}
