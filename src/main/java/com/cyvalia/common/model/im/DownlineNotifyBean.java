/*
 * Holds a notice type and its display text: Gson fills notifyType from notify_type and msg from
 * the JSON key show, and the Parcelable methods carry both between Android components.
 */
package com.cyvalia.common.model.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 下线消息通知
 */
public class DownlineNotifyBean implements Parcelable {
    private static final String FIELD_NOTIFY_TYPE = "notify_type";
    /**
     * FIELD_MSG holds the key show, and the field annotations use these constants, so editing a
     * value here changes which JSON key is parsed.
     */
    private static final String FIELD_MSG = "show";
    @SerializedName(FIELD_NOTIFY_TYPE)
    int notifyType;
    @SerializedName(FIELD_MSG)
    String msg;

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Int then string; the private parcel constructor reads them back in this same order.
        dest.writeInt(this.notifyType);
        dest.writeString(this.msg);
    }

    /**
     * Public no-arg constructor for callers outside the parcel path; fields start as 0 and null.
     */
    public DownlineNotifyBean() {
    }

    private DownlineNotifyBean(Parcel in) {
        this.notifyType = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<DownlineNotifyBean> CREATOR = new Creator<DownlineNotifyBean>() {
        @Override
        public DownlineNotifyBean createFromParcel(Parcel source) {
            return new DownlineNotifyBean(source);
        }

        @Override
        public DownlineNotifyBean[] newArray(int size) {
            return new DownlineNotifyBean[size];
        }
    };

    @Override
    public String toString() {
        return "DownlineNotifyBean{" +
                "notifyType=" + notifyType +
                ", msg='" + msg + '\'' +
                '}';
    }
}
