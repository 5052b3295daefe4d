/*
 * Pairs a CircleInfoBean with start and expire time values, bound by Gson from "circle",
 * "start_time" and "expire_time" and passed between components as a Parcelable. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order: circle, then
 * start_time, then expire_time.
 */
package com.cyvalia.common.model.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.circle.CircleInfoBean;
import com.google.gson.annotations.SerializedName;

public class RoleCircleClubberBean implements Parcelable {
    /**
     * circle : {"desc":"...","id":"...","name":"...","role":0,"sub_type":0}
     * start_time : 1518660819
     * expire_time : 1518660819
     */
    private static final String FILED_CIRCLE = "circle";
    private static final String FILED_START_TIME = "start_time";
    private static final String FILED_EXPIRE_TIME = "expire_time";

    @SerializedName(FILED_CIRCLE)
    CircleInfoBean circle;
    @SerializedName(FILED_START_TIME)
    long start_time;
    @SerializedName(FILED_EXPIRE_TIME)
    long expire_time;

    public CircleInfoBean getCircle() {
        return circle;
    }

    public void setCircle(CircleInfoBean circle) {
        this.circle = circle;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    @Override
    public String toString() {
        return "RoleCircleClubberBean{" +
                "circle=" + circle +
                ", start_time=" + start_time +
                ", expire_time=" + expire_time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flag 0 rather than the incoming flags. A null circle is written as a null marker
        // and comes back as null.
        dest.writeParcelable(this.circle, 0);
        dest.writeLong(this.start_time);
        dest.writeLong(this.expire_time);
    }

    /**
     * Private, so code outside this class rebuilds instances from a parcel only through CREATOR.
     */
    private RoleCircleClubberBean(Parcel in) {
        // The CircleInfoBean class loader lets the nested Parcelable's class be resolved while
        // unmarshalling. The two longs follow it, matching the write order.
        this.circle = in.readParcelable(CircleInfoBean.class.getClassLoader());
        this.start_time = in.readLong();
        this.expire_time = in.readLong();
    }

    public static final Parcelable.Creator<RoleCircleClubberBean> CREATOR = new Parcelable.Creator<RoleCircleClubberBean>() {
        @Override
        public RoleCircleClubberBean createFromParcel(Parcel source) {
            return new RoleCircleClubberBean(source);
        }

        @Override
        public RoleCircleClubberBean[] newArray(int size) {
            return new RoleCircleClubberBean[size];
        }
    };
}
