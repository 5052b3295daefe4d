/*
 * Holds one fan entry, an image URL string and a Circle, filled by Gson through the SerializedName
 * keys or rebuilt from a Parcel. The Parcel constructor and writeToParcel must agree on field
 * order, and CREATOR is what the Parcelable machinery calls to run that constructor.
 */
package com.cyvalia.common.model.fans;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.circle.Circle;
import com.google.gson.annotations.SerializedName;

/**
 * Fans
 */

public class Fans implements Parcelable {
    /**
     * These keys are the JSON names Gson maps onto the fields below, so renaming a constant
     * changes which reply key is read.
     */
    private static final String FIELD_RMD_IMAGE_URL = "rmd_image_url";
    private static final String FIELD_CIRCLE = "circle";

    @SerializedName(FIELD_RMD_IMAGE_URL)
    private String mRmdImageUrl;

    @SerializedName(FIELD_CIRCLE)
    private Circle mCircle;

    public Fans() {
    }

    public void setRmdImageUrl(String rmdImageUrl) {
        mRmdImageUrl = rmdImageUrl;
    }

    public String getRmdImageUrl() {
        return mRmdImageUrl;
    }

    public void setCircle(Circle circle) {
        mCircle = circle;
    }

    public Circle getCircle() {
        return mCircle;
    }

    public static final Creator<Fans> CREATOR = new Creator<Fans>() {
        @Override
        public Fans createFromParcel(Parcel source) {
            return new Fans(source);
        }

        @Override
        public Fans[] newArray(int size) {
            return new Fans[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes, the string first and then the Circle. The
     * Circle class loader lets readParcelable locate Circle's own CREATOR, and a Circle written as
     * null comes back null.
     */
    public Fans(Parcel source) {
        mRmdImageUrl = source.readString();
        mCircle = source.readParcelable(Circle.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRmdImageUrl);
        dest.writeParcelable(mCircle, flags);
    }

    @Override
    public String toString() {
        return ("rmdImageUrl = " + mRmdImageUrl + ", circle = " + mCircle);
    }
}
