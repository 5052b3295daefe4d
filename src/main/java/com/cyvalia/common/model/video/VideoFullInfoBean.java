/*
 * Holds the full playback description of one video (play sources, status, cover image, provider
 * names and id), filled from JSON by Gson and passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the fields in the same order: typed
 * play-info list, status int, cover string, provider list, id int. Adding a field means adding it
 * at the same position in both methods. Each play source is written and rebuilt through
 * VideoPortalPlayInfoBean's own CREATOR.
 */
package com.cyvalia.common.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoFullInfoBean implements Parcelable {
    private static final String FIELD_PLAY_INFO = "play_info";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_COVER_IMAGE = "cover_image";
    private static final String FIELD_PROVIDERS = "providers";
    private static final String FIELD_VIDEO_ID = "video_id";

    @SerializedName(FIELD_PLAY_INFO)
    private List<VideoPortalPlayInfoBean> mPlayInfos;
    @SerializedName(FIELD_STATUS)
    private int mStatus;
    @SerializedName(FIELD_COVER_IMAGE)
    private String mCoverImage;
    @SerializedName(FIELD_PROVIDERS)
    private List<String> mProviders;
    @SerializedName(FIELD_VIDEO_ID)
    private int mVideoId;

    /**
     * No-arg constructor for Gson and for code that fills the bean through its setters.
     */
    public VideoFullInfoBean() {}

    public void setPlayInfos(List<VideoPortalPlayInfoBean> playInfos) {
        mPlayInfos = playInfos;
    }

    public List<VideoPortalPlayInfoBean> getPlayInfos() {
        return mPlayInfos;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setCoverImage(String coverImage) {
        mCoverImage = coverImage;
    }

    public String getCoverImage() {
        return mCoverImage;
    }

    public void setProviders(List<String> providers) {
        mProviders = providers;
    }

    public List<String> getProviders() {
        return mProviders;
    }

    public void setVideoId(int videoId) {
        mVideoId = videoId;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public VideoFullInfoBean(Parcel in) {
        // readTypedList fills a list that already exists, so a fresh ArrayList is created before
        // reading.
        mPlayInfos = new ArrayList<VideoPortalPlayInfoBean>();
        in.readTypedList(mPlayInfos, VideoPortalPlayInfoBean.CREATOR);
        mStatus = in.readInt();
        mCoverImage = in.readString();
        // Gives back a generic List of whatever writeList stored; the read must stay at this
        // position to match writeToParcel.
        mProviders = in.readArrayList(Integer.class.getClassLoader());
        mVideoId = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances on the receiving side of a
     * Parcel.
     */
    public static final Parcelable.Creator<VideoFullInfoBean> CREATOR = new Parcelable.Creator<VideoFullInfoBean>() {

        @Override
        public VideoFullInfoBean createFromParcel(Parcel in) {
            return new VideoFullInfoBean(in);
        }

        @Override
        public VideoFullInfoBean[] newArray(int size) {
            return new VideoFullInfoBean[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is part of the format and must mirror the Parcel constructor exactly.
        dest.writeTypedList(mPlayInfos);
        dest.writeInt(mStatus);
        dest.writeString(mCoverImage);
        dest.writeList(mProviders);
        dest.writeInt(mVideoId);
    }

    @Override
    public String toString() {
        return "playInfos = " + mPlayInfos + ", status = " + mStatus+ ", coverImage = " + mCoverImage
                + ", providers = " + mProviders + ", videoId = " + mVideoId;
    }
}
