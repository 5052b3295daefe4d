/*
 * Wraps the circle a notice concerns, read by Gson from the "circle" key and carried between
 * components as a Parcelable whose only content is that nested Circle.
 */
package com.cyvalia.common.model.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.circle.Circle;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a Notice: the circle it concerns.
 */
public class DataInfo implements Parcelable {
    private static final String FIELD_CIRCLE = "circle";

    @SerializedName(FIELD_CIRCLE)
    private Circle mCircle;

    public DataInfo() {
    }

    public Circle getCircle() {
        return mCircle;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DataInfo(Parcel in) {
        // The Circle's class loader is needed to find its CREATOR; a null circle written by
        // writeParcelable comes back as null.
        mCircle = in.readParcelable(Circle.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name before the Circle's own fields, which is what lets
        // readParcelable pick the right CREATOR.
        dest.writeParcelable(mCircle, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataInfo> CREATOR = new Creator<DataInfo>() {
        @Override
        public DataInfo createFromParcel(Parcel in) {
            return new DataInfo(in);
        }

        @Override
        public DataInfo[] newArray(int size) {
            return new DataInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DataInfo" +
                "{mCircle=" + mCircle +
                '}';
    }
}
