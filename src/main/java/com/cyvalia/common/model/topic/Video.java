/*
 * Describes one video by three strings: a channel id, a cover image and an m3u8 value. It is read
 * from JSON through Gson via parse and passed through an Android Parcel via writeToParcel and the
 * Parcel constructor.
 */
package com.cyvalia.common.model.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 视频信息JavaBean
 *
 */
public class Video implements Parcelable {

    private static final String FIELD_CHANNEL_WEBID = "channel_webid";
    private static final String FIELD_COVER_IMAGE = "cover_image";
    private static final String FIELD_M3U8 = "m3u8";

    /**
     * The field names differ from the JSON keys; only these annotations link them.
     */
    @SerializedName(FIELD_CHANNEL_WEBID)
    private String mChannelWebid;

    @SerializedName(FIELD_COVER_IMAGE)
    private String mCoverImage;

    @SerializedName(FIELD_M3U8)
    private String mM3u8;

    public Video() {

    }

    public void setChannelWebid(String channelWebid) {
        mChannelWebid = channelWebid;
    }

    public String getChannelWebid() {
        return mChannelWebid;
    }

    public void setCoverImage(String coverImage) {
        mCoverImage = coverImage;
    }

    public String getCoverImage() {
        return mCoverImage;
    }

    public void setM3u8(String m3u8) {
        mM3u8 = m3u8;
    }

    public String getM3u8() {
        return mM3u8;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them, so the two methods must
     * change together.
     */
    public Video(Parcel in) {
        mChannelWebid = in.readString();
        mCoverImage = in.readString();
        mM3u8 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mChannelWebid);
        dest.writeString(mCoverImage);
        dest.writeString(mM3u8);
    }

    /**
     * TopicObject passes this to readTypedList to rebuild its video list.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {

        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public String toString() {
        return "" + FIELD_CHANNEL_WEBID + " = " + mChannelWebid +
                ", " + FIELD_COVER_IMAGE + " = " + mCoverImage +
                ", " + FIELD_M3U8 + " = " + mM3u8;
    }

    /**
     * Builds a new Gson on each call and maps the keys channel_webid, cover_image and m3u8 by the
     * annotations; Gson ignores any other keys.
     */
    public static Video parse(String result) {
        return new Gson().fromJson(result, Video.class);
    }
}
