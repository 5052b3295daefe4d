package com.cyvalia.common.model.fans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The follow state of one user as changed on the fans screen, handed back to the message lists
 * (OperationFansBean) so they show the same state.
 */
public class FansFocus implements Parcelable {
    private int relation;
    private String userId;

    public FansFocus() {
    }

    public int getRelation() {
        return relation;
    }

    public String getUserId() {
        return userId;
    }

    public FansFocus(int relation, String userId) {
        this.relation = relation;
        this.userId = userId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected FansFocus(Parcel in) {
        relation = in.readInt();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(relation);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FansFocus> CREATOR = new Creator<FansFocus>() {
        @Override
        public FansFocus createFromParcel(Parcel in) {
            return new FansFocus(in);
        }

        @Override
        public FansFocus[] newArray(int size) {
            return new FansFocus[size];
        }
    };

    @Override
    public String toString() {
        return "FansFocus" +
                "{relation=" + relation +
                ", userId='" + userId + '\'' +
                '}';
    }
}
