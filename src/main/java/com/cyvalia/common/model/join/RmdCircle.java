/*
 * Pairs a Circle with a recommendation image URL, filled by Gson from the circle and rmd_image_url
 * keys and passable between Android components as a Parcelable.
 */
package com.cyvalia.common.model.join;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.circle.Circle;
import com.google.gson.annotations.SerializedName;

public class RmdCircle implements Parcelable {

    private static final String FIELD_CIRCLE = "circle";
    private static final String FIELD_RMD_IMAGE_URL = "rmd_image_url";

    @SerializedName(FIELD_CIRCLE)
    private Circle mCircle;

    @SerializedName(FIELD_RMD_IMAGE_URL)
    private String mRmdImageUrl;

    public void setCircle(Circle circle) {
        mCircle = circle;
    }

    public Circle getCircle() {
        return mCircle;
    }

    public void setRmdImageUrl(String rmdImageUrl) {
        mRmdImageUrl = rmdImageUrl;
    }

    public String getRmdImageUrl() {
        return mRmdImageUrl;
    }


    public RmdCircle() {

    }


    /**
     * Reads fields in the same order writeToParcel writes them, circle first and then the URL;
     * changing one order without the other misreads the parcel.
     */
    public RmdCircle(Parcel in) {
        // Uses Circle's class loader so the nested Parcelable can be recreated.
        mCircle = in.readParcelable(Circle.class.getClassLoader());
        mRmdImageUrl = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<RmdCircle> CREATOR = new Creator<RmdCircle>() {
        @Override
        public RmdCircle createFromParcel(Parcel in) {
            return new RmdCircle(in);
        }

        @Override
        public RmdCircle[] newArray(int size) {
            return new RmdCircle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mCircle, flags);
        dest.writeString(mRmdImageUrl);
    }

    @Override
    public String toString() {
        return "circle = " + mCircle
                + ", rmdImageUrl = " + mRmdImageUrl;
    }
}
