/*
 * Carries four strings about an order (orderTitle, crowfundContent, crowfundFund and topicId)
 * between Android components as a Parcelable. An instance is built with all four values up front
 * or rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor must handle
 * the fields in the same sequence. crowfundFund is kept as a String, so any number formatting or
 * parsing happens in the caller.
 */
package com.cyvalia.common.model.my;

import android.os.Parcel;
import android.os.Parcelable;

public class PreSuccessOrderInfo implements Parcelable{
    private String orderTitle;
    private String crowfundContent;
    private String crowfundFund;
    private String topicId;

    /**
     * No argument is checked; any of them may be null, and Parcel.writeString handles null later.
     */
    public PreSuccessOrderInfo(String orderTitle,String crowfundContent,String crowfundFund,String topicId){
        this.orderTitle = orderTitle;
        this.crowfundContent = crowfundContent;
        this.crowfundFund = crowfundFund;
        this.topicId = topicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads orderTitle, crowfundContent, crowfundFund and then topicId, the order writeToParcel
     * writes them. Reordering one side without the other swaps values between fields.
     */
    public PreSuccessOrderInfo(Parcel in) {
        orderTitle = in.readString();
        crowfundContent = in.readString();
        crowfundFund = in.readString();
        topicId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderTitle);
        dest.writeString(crowfundContent);
        dest.writeString(crowfundFund);
        dest.writeString(topicId);
    }

    /**
     * The framework uses this to unparcel; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<PreSuccessOrderInfo> CREATOR = new Parcelable.Creator<PreSuccessOrderInfo>() {
        @Override
        public PreSuccessOrderInfo createFromParcel(Parcel source) {
            return new PreSuccessOrderInfo(source);
        }

        @Override
        public PreSuccessOrderInfo[] newArray(int size) {
            return new PreSuccessOrderInfo[size];
        }
    };

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getCrowfundContent() {
        return crowfundContent;
    }

    public void setCrowfundContent(String crowfundContent) {
        this.crowfundContent = crowfundContent;
    }

    public String getCrowfundFund() {
        return crowfundFund;
    }

    /**
     * topicId has no setter, so it is fixed once the object is constructed or unparcelled.
     */
    public String getTopicId() {
        return topicId;
    }

    @Override
    public String toString() {
        return "PreSuccessOrderInfo{" +
                "orderTitle='" + orderTitle + '\'' +
                ", crowfundContent='" + crowfundContent + '\'' +
                ", crowfundFund='" + crowfundFund + '\'' +
                ", topicId='" + topicId + '\'' +
                '}';
    }

    public void setCrowfundFund(String crowfundFund) {
        this.crowfundFund = crowfundFund;
    }
}
