/*
 * Holds one transaction record, filled by Gson from the subject, createdTime, remark, money,
 * outTrade and flow keys, and is Parcelable so records can be passed between Android components.
 * writeToParcel and the Parcel constructor move the six fields in the same order, and CREATOR
 * relies on that match to rebuild a copy.
 */
package com.cyvalia.common.model.my.myscore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TransRecordGetBean implements Parcelable {

    private static final String FIELD_SUBJECT = "subject";
    private static final String FIELD_CREATEDTIME = "createdTime";
    private static final String FIELD_REMARK = "remark";
    private static final String FIELD_MONEY = "money";
    /**
     * The constant is named FIELD_OUTTRAD but maps to the JSON key outTrade.
     */
    private static final String FIELD_OUTTRAD = "outTrade";
    private static final String FIELD_FLOW = "flow";

    @SerializedName(FIELD_SUBJECT)
    private String subject;
    @SerializedName(FIELD_CREATEDTIME)
    private long createdTime;
    @SerializedName(FIELD_REMARK)
    private String remark;
    @SerializedName(FIELD_MONEY)
    private int money;
    @SerializedName(FIELD_OUTTRAD)
    private String outTrade;
    @SerializedName(FIELD_FLOW)
    private int flow;


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOutTrade() {
        return outTrade;
    }

    public void setOutTrade(String outTrade) {
        this.outTrade = outTrade;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subject);
        dest.writeLong(this.createdTime);
        dest.writeString(this.remark);
        dest.writeInt(this.money);
        dest.writeString(this.outTrade);
        dest.writeInt(this.flow);
    }

    /**
     * Public so CREATOR can call it; its reads must stay in step with writeToParcel.
     */
    public TransRecordGetBean(Parcel in) {
        this.subject = in.readString();
        this.createdTime = in.readLong();
        this.remark = in.readString();
        this.money = in.readInt();
        this.outTrade = in.readString();
        this.flow = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel the class; newArray gives a typed
     * array of the requested size with null entries.
     */
    public static final Parcelable.Creator<TransRecordGetBean> CREATOR = new Parcelable.Creator<TransRecordGetBean>() {
        @Override
        public TransRecordGetBean createFromParcel(Parcel source) {
            return new TransRecordGetBean(source);
        }

        @Override
        public TransRecordGetBean[] newArray(int size) {
            return new TransRecordGetBean[size];
        }
    };

    @Override
    public String toString() {
        return "TransRecordGetBean{" +
                "subject='" + subject + '\'' +
                ", createdTime=" + createdTime +
                ", remark='" + remark + '\'' +
                ", money=" + money +
                ", outTrade='" + outTrade + '\'' +
                ", flow=" + flow +
                '}';
    }

    /**
     * Numeric kind codes; nothing in this class compares flow or any other field against them.
     */
    public static int TYPE_INCOME = 1;
    public static int TYPE_OUTCOME = 2;
    public static int TYPE_BALANCE = 0;
}
