/*
 * Wraps a VideoFullInfoBean in the same msg/err/data response envelope that Gson fills from the
 * server reply, and makes the whole envelope Parcelable. Writing and reading go in a fixed order:
 * message string, error int, then the nested bean. The nested bean goes through writeParcelable,
 * which records its class before its contents. readParcelable then uses the given ClassLoader to
 * find VideoFullInfoBean.CREATOR and rebuild it, and a null bean comes back as null.
 */
package com.cyvalia.common.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoFullInfoBeanData implements Parcelable {

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    /**
     * The "data" object of the response maps to this nested bean.
     */
    @SerializedName(FIELD_DATA)
    private VideoFullInfoBean mVideoFullInfoBean;

    /**
     * No-arg constructor used by Gson when parsing the response.
     */
    public VideoFullInfoBeanData() {}

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setErr(int err) {
        mErr = err;
    }

    public int getErr() {
        return mErr;
    }

    public void setVideoFullInfoBean(VideoFullInfoBean videoFullInfoBean) {
        mVideoFullInfoBean = videoFullInfoBean;
    }

    public VideoFullInfoBean getVideoFullInfoBean() {
        return mVideoFullInfoBean;
    }

    @Override
    public String toString() {
        return "msg = " + mMsg + ", err = " + mErr + ", videoFullInfoBean = " + mVideoFullInfoBean;
    }

    public VideoFullInfoBeanData(Parcel in) {
        mMsg = in.readString();
        mErr = in.readInt();
        // The ClassLoader passed here must be able to load VideoFullInfoBean, or its CREATOR
        // cannot be found.
        mVideoFullInfoBean = in.readParcelable(VideoFullInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoFullInfoBeanData> CREATOR = new Parcelable.Creator<VideoFullInfoBeanData>() {

        @Override
        public VideoFullInfoBeanData createFromParcel(Parcel in) {
            return new VideoFullInfoBeanData(in);
        }

        @Override
        public VideoFullInfoBeanData[] newArray(int size) {
            return new VideoFullInfoBeanData[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMsg);
        dest.writeInt(mErr);
        // Passes flags through so the nested bean is written under the same flags as this
        // envelope.
        dest.writeParcelable(mVideoFullInfoBean, flags);
    }
}
