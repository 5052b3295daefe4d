/*
 * Describes one play source of a video: an integer provider code and the path or address of its
 * m3u8 index file. Gson fills it from the "provider" and "m3u8_index_file" keys. VideoFullInfoBean
 * parcels a list of these through the CREATOR below. The Parcel format is the int first and then
 * the string, and the constructor and writeToParcel must keep that order.
 */
package com.cyvalia.common.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoPortalPlayInfoBean implements Parcelable {

    private static final String FIELD_PROVIDER = "provider";
    private static final String FIELD_M3U8_INDEX_FILE = "m3u8_index_file";

    @SerializedName(FIELD_PROVIDER)
    private int mProvider;
    @SerializedName(FIELD_M3U8_INDEX_FILE)
    private String mM3u8IndexFile;

    /**
     * No-arg constructor used by Gson and by code that fills the bean through its setters.
     */
    public VideoPortalPlayInfoBean() {}

    public void setProvider(int provider) {
        mProvider = provider;
    }

    public int getProvider() {
        return mProvider;
    }

    public void setM3u8IndexFile(String m3u8IndexFile) {
        mM3u8IndexFile = m3u8IndexFile;
    }

    public String getM3u8IndexFile() {
        return mM3u8IndexFile;
    }

    public VideoPortalPlayInfoBean(Parcel in) {
        // Reads in the order writeToParcel writes: provider first, index file second.
        mProvider = in.readInt();
        mM3u8IndexFile = in.readString();
    }

    /**
     * Used by readTypedList in VideoFullInfoBean to rebuild each element of the play-info list.
     */
    public static final Parcelable.Creator<VideoPortalPlayInfoBean> CREATOR = new Parcelable.Creator<VideoPortalPlayInfoBean>() {

        @Override
        public VideoPortalPlayInfoBean createFromParcel(Parcel in) {
            return new VideoPortalPlayInfoBean(in);
        }

        @Override
        public VideoPortalPlayInfoBean[] newArray(int size) {
            return new VideoPortalPlayInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mProvider);
        dest.writeString(mM3u8IndexFile);
    }

    @Override
    public String toString() {
        return "provider = " + mProvider + ", m3u8IndexFile = " + mM3u8IndexFile;
    }
}
