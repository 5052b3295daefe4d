/*
 * Holds the order details returned when an order is prepared: Gson fills the plain fields and the
 * nested PayExtraInfo from JSON, and the Parcelable methods let the object pass between Android
 * components. PayExtraInfo is not Parcelable, so writeToParcel turns it into a JSON string with
 * Gson and the Parcel constructor parses it back. Both the Parcel position and the JSON keys
 * therefore matter for that field.
 */
package com.cyvalia.common.model.my.myorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PrepareOrderBean implements Parcelable {

    private static final String FIELD_SUBJECT = "subject";
    private static final String FIELD_BODY = "body";
    private static final String FIELD_ORDERID = "orderId";
    private static final String FIELD_TOTALFEE = "totalFee";
    private static final String FIELD_EXPIRE = "expire";
    private static final String FIELD_PAY_EXTRALINFO = "payExtraInfo";
    @SerializedName(value = FIELD_SUBJECT)
    String subject;

    @SerializedName(value = FIELD_BODY)
    String body;

    @SerializedName(value = FIELD_ORDERID)
    String orderId;

    /**
     * Read and written through the Parcel as a long, so changing this type also means changing
     * readLong and writeLong in both methods.
     */
    @SerializedName(value = FIELD_TOTALFEE)
    long totalFee;
    @SerializedName(value = FIELD_EXPIRE)
    int expire;


    @SerializedName(value = FIELD_PAY_EXTRALINFO)
    PayExtraInfo mPayExtraInfo;

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public int getExpire() {
        return expire;
    }

    public PayExtraInfo getmPayExtraInfo() {
        return mPayExtraInfo;
    }

    public void setmPayExtraInfo(PayExtraInfo mPayExtraInfo) {
        this.mPayExtraInfo = mPayExtraInfo;
    }

    @Override
    public String toString() {
        return "PrepareOrderBean{" +
                "subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", orderId='" + orderId + '\'' +
                ", totalFee=" + totalFee +
                ", expire=" + expire +
                ", mPayExtraInfo=" + mPayExtraInfo +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: subject, body, orderId,
     * totalFee, expire, payExtraInfo. A Parcel carries no field names, so reordering either side shifts every
     * later value.
     */
    public PrepareOrderBean(Parcel parcel) {
        this.subject = parcel.readString();
        this.body = parcel.readString();
        this.orderId = parcel.readString();
        this.totalFee = parcel.readLong();
        this.expire = parcel.readInt();
        // A new Gson instance parses the string written by writeToParcel. If mPayExtraInfo was
        // null, Gson wrote the text "null", and parsing that text gives null back, so a missing
        // payment block stays null after the round-trip.
        this.mPayExtraInfo = new Gson().fromJson(parcel.readString(), PayExtraInfo.class);
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(orderId);
        dest.writeLong(totalFee);
        dest.writeInt(expire);
        // Must remain the last write, matching the constructor's last read; the payment block
        // travels as JSON text rather than as Parcel fields.
        dest.writeString(new Gson().toJson(mPayExtraInfo));
    }

    /**
     * Android finds this CREATOR field to rebuild instances from a Parcel; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<PrepareOrderBean> CREATOR = new Creator<PrepareOrderBean>() {
        @Override
        public PrepareOrderBean createFromParcel(Parcel source) {
            return new PrepareOrderBean(source);
        }

        @Override
        public PrepareOrderBean[] newArray(int size) {
            return new PrepareOrderBean[size];
        }
    };
}
