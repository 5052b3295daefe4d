/*
 * Describes one transaction record with subject, creation time, remark, signed money amount,
 * outTrade and flow. Gson binds it from JSON, and it moves between components as a Parcelable. The
 * public Parcel constructor and writeToParcel mirror each other field by field: string, long,
 * string, int, string, int. The TYPE_ values are declared here but not read by this class.
 */
package com.cyvalia.common.model.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TransRecordGetBean implements Parcelable {

    /**
     * subject : store_pond_withdraw
     * createdTime : 1510391709
     * remark : 提现
     * money : -7000
     * flow : 1
     */
    public static int TYPE_BALANCE = 0;   //余额
    public static int TYPE_INCOME = 1;   //收入
    public static int TYPE_OUTCOME = 2;   //支出

    private static final String FIELD_SUBJECT = "subject";
    private static final String FIELD_CREATEDTIME = "createdTime";
    private static final String FIELD_REMARK = "remark";
    private static final String FIELD_MONEY = "money";
    /**
     * The constant's name differs from its value; the JSON key actually read is "outTrade".
     */
    private static final String FIELD_OUTTRAD = "outTrade";
    private static final String FIELD_FLOW = "flow";

    @SerializedName(FIELD_SUBJECT)
    private String subject;
    /**
     * Kept as the long read from "createdTime"; this class does not convert it to any other time
     * form.
     */
    @SerializedName(FIELD_CREATEDTIME)
    private long createdTime;
    @SerializedName(FIELD_REMARK)
    private String remark;
    /**
     * Stored as the plain int received, so a negative amount such as the -7000 in the sample above
     * stays negative; no scaling or sign handling happens here.
     */
    @SerializedName(FIELD_MONEY)
    private int money;
    @SerializedName(FIELD_OUTTRAD)
    private String outTrade;
    /**
     * Read and written as given; nothing in this class compares it with the TYPE_ values.
     */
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
     * The read order must stay identical to writeToParcel. Swapping two string reads, such as
     * remark and outTrade, would quietly exchange their values, while swapping the long and an int
     * would misread every later field.
     */
    public TransRecordGetBean(Parcel in) {
        this.subject = in.readString();
        this.createdTime = in.readLong();
        this.remark = in.readString();
        this.money = in.readInt();
        this.outTrade = in.readString();
        this.flow = in.readInt();
    }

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

}
