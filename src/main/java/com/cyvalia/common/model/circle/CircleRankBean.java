/*
 * Pairs a circle id with two integer rank values and the circle's full details. Gson reads it from
 * JSON, and it travels between Android components as a Parcelable. The nested CircleInfoBean is
 * parceled through its own CREATOR, so this class's order and that class's order must both stay
 * consistent.
 */
package com.cyvalia.common.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CircleRankBean implements Parcelable {
    private static final String FIELD_RANK_SCORE = "rank_score";
    private static final String FIELD_RANK_UNIT = "rank_unit";
    private static final String FIELD_CIRCLE_ID = "circle_id";
    private static final String FIELD_INFO = "info";

    @SerializedName(FIELD_RANK_SCORE)
    private int mRankScore;
    @SerializedName(FIELD_RANK_UNIT)
    private int mRankUnit;
    @SerializedName(FIELD_CIRCLE_ID)
    private String mCircleId;
    @SerializedName(FIELD_INFO)
    private CircleInfoBean mCircleInfo;

    public CircleRankBean() {
    }

    public void setRankScore(int rankScore) {
        this.mRankScore = rankScore;
    }

    public int getRankScore() {
        return mRankScore;
    }

    public void setRankUnit(int rankUnit) {
        this.mRankUnit = rankUnit;
    }

    public int getRankUnit() {
        return mRankUnit;
    }

    public void setCircleId(String circleId) {
        this.mCircleId = circleId;
    }

    public String getCircleId() {
        return mCircleId;
    }

    public void setCircleInfo(CircleInfoBean circleInfo) {
        this.mCircleInfo = circleInfo;
    }

    public CircleInfoBean getCircleInfo() {
        return mCircleInfo;
    }

    /**
     * Reads int, int, string and then the nested parcelable, in the order writeToParcel writes
     * them. The CircleInfoBean class loader lets the Parcel resolve that class's CREATOR.
     */
    public CircleRankBean(Parcel in){
        mRankScore = in.readInt();
        mRankUnit = in.readInt();
        mCircleId = in.readString();
        mCircleInfo = in.readParcelable(CircleInfoBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRankScore);
        dest.writeInt(mRankUnit);
        dest.writeString(mCircleId);
        // flags are passed through to the nested write; a null info is written as a null marker
        // and reads back as null.
        dest.writeParcelable(mCircleInfo,flags);
    }

    public static final Parcelable.Creator<CircleRankBean> CREATOR = new Parcelable.Creator<CircleRankBean>(){

        @Override
        public CircleRankBean createFromParcel(Parcel in) {
            return new CircleRankBean(in);
        }

        @Override
        public CircleRankBean[] newArray(int size) {
            return new CircleRankBean[size];
        }
    };

    @Override
    public String toString(){
        return  "rankScore = " + mRankScore + ", rankUnit = " + mRankUnit + ", circleId = " + mCircleId + ", info = " + mCircleInfo;
    }
}
