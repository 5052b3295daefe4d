/*
 * Holds one ranked entry from JSON: a rank score, a rank unit, a circle id and the full Circle
 * under info, with Gson mapping each key through @SerializedName. The same object can pass through
 * an Android Parcel. writeToParcel flattens the four fields, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.cyvalia.common.model.sort;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.circle.Circle;
import com.google.gson.annotations.SerializedName;

public class Sort implements Parcelable {
    private static final String FIELD_RANK_SCORE = "rank_score";
    private static final String FIELD_RANK_UNIT = "rank_unit";
    private static final String FIELD_CIRCLE_ID = "circle_id";
    private static final String FIELD_INFO = "info";

    @SerializedName(FIELD_RANK_SCORE)
    private int mRankScore;
    @SerializedName(FIELD_RANK_UNIT)
    private int mRankUnit;
    @SerializedName(FIELD_CIRCLE_ID)
    private int mCircleId;
    @SerializedName(FIELD_INFO)
    private Circle mInfo;

    public Sort(){

    }
    public void setRankScore(int rankScore) {
        this.mRankScore = rankScore;
    }

    public int getRankScore() {
        return this.mRankScore;
    }

    public void setRankUnit(int rankUnit) {
        this.mRankUnit = rankUnit;
    }

    public int getRankUnit() {
        return this.mRankUnit;
    }

    public void setCircleId(int circleId) {
        this.mCircleId = circleId;
    }

    public int getCircleId() {
        return this.mCircleId;
    }

    public void setInfo(Circle info) {
        this.mInfo = info;
    }

    public Circle getInfo() {
        return this.mInfo;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, three ints and then the Circle.
     * Reordering either side alone would shift every value after the change.
     */
    public Sort(Parcel in) {
        mRankScore = in.readInt();
        mRankUnit = in.readInt();
        mCircleId = in.readInt();
        // Uses the Circle class loader so the nested parcelable can be found. A null info written
        // by writeParcelable comes back as null.
        mInfo = in.readParcelable(Circle.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRankScore);
        dest.writeInt(mRankUnit);
        dest.writeInt(mCircleId);
        dest.writeParcelable(mInfo, flags);
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild Sort instances
     * and arrays from a Parcel.
     */
    public static final Creator<Sort> CREATOR = new Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel in) {
            return new Sort(in);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };

    @Override
    public String toString() {
        return "rankScore = " + mRankScore + ", rankUnit = " + mRankUnit + ", circleId = " + mCircleId + ", info = " + mInfo;
    }
}
