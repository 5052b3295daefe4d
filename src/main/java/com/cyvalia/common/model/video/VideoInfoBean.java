/*
 * Holds a post's video id and cover image, filled by Gson from the "video_id" and "cover_image"
 * keys and carried between components as a Parcelable of those two strings.
 */
package com.cyvalia.common.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A video attached to a post (PostBean "videos"): its id opens the player, the cover is shown.
 */
public class VideoInfoBean implements Parcelable {
    private static final String FIELD_VIDEO_ID = "video_id";
    private static final String FIELD_COVER_IMAGE = "cover_image";

    @SerializedName(FIELD_VIDEO_ID)
    private String mVideoId;
    @SerializedName(FIELD_COVER_IMAGE)
    private String mCoverImage;

    public VideoInfoBean() {
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getCoverImage() {
        return mCoverImage;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VideoInfoBean(Parcel in) {
        mVideoId = in.readString();
        mCoverImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id must be written before the cover to match the Parcel constructor; changing the
        // order on one side only would swap the two values on the other end.
        dest.writeString(mVideoId);
        dest.writeString(mCoverImage);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<VideoInfoBean> CREATOR = new Creator<VideoInfoBean>() {
        @Override
        public VideoInfoBean createFromParcel(Parcel in) {
            return new VideoInfoBean(in);
        }

        @Override
        public VideoInfoBean[] newArray(int size) {
            return new VideoInfoBean[size];
        }
    };

    @Override
    public String toString() {
        return "VideoInfoBean" +
                "{mVideoId='" + mVideoId + '\'' +
                ", mCoverImage='" + mCoverImage + '\'' +
                '}';
    }
}
