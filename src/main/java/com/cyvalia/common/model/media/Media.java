/*
 * Holds one media album entry that Gson fills from the JSON keys named in the FIELD_ constants,
 * and that moves between Android components through Parcel. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, because a Parcel stores
 * values by position rather than by name. CREATOR is the hook the platform calls to rebuild an
 * instance from that stream, and plain getters and setters expose each field.
 */
package com.cyvalia.common.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Media implements Parcelable {

    private static final String FIELD_MEDIA_CNT = "media_cnt";
    private static final String FIELD_MEDIA_TYPE = "media_type";
    private static final String FIELD_ALBUM_ID = "album_id";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_USER = "user";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_ALBUM_MEDIAS = "album_medias";
    private static final String FIELD_UPDATE_TIME = "update_time";

    @SerializedName(FIELD_MEDIA_CNT)
    private int mMediaCnt;
    @SerializedName(FIELD_MEDIA_TYPE)
    private String mMediaType;
    @SerializedName(FIELD_ALBUM_ID)
    private String mAlbumId;
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    @SerializedName(FIELD_USER)
    private User mUser;
    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;
    @SerializedName(FIELD_CONTENT)
    private String mContent;
    @SerializedName(FIELD_ALBUM_MEDIAS)
    private List<AlbumMedia> mAlbumMedia;
    @SerializedName(FIELD_UPDATE_TIME)
    private long mUpdateTime;

    public void setMediaCnt(int mediaCnt) {
        mMediaCnt = mediaCnt;
    }
    public int getMediaCnt() {
        return mMediaCnt;
    }

    public void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }
    public String getMediaType() {
        return mMediaType;
    }

    public void setAlbumId(String albumId) {
        mAlbumId = albumId;
    }
    public String getAlbumId() {
        return mAlbumId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
    public String getTitle() {
        return mTitle;
    }

    public void setUser(User user) {
        mUser = user;
    }
    public User getUser() {
        return mUser;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
    public long getCreateTime() {
        return mCreateTime;
    }

    public void setAlbumMedia(List<AlbumMedia> albumMedia) {
        mAlbumMedia = albumMedia;
    }
    public List<AlbumMedia> getAlbumMedia() {
        return mAlbumMedia;
    }

    public void setContent(String content) {
        mContent = content;
    }
    public String getContent() {
        return mContent;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }
    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving or adding a read without
     * the matching write shifts every later value; reading content before the album list, for
     * example, would decode list bytes as a string.
     */
    public Media(Parcel in) {
        mMediaCnt = in.readInt();
        mMediaType = in.readString();
        mAlbumId = in.readString();
        mTitle = in.readString();
        // The User class loader lets the platform find the concrete Parcelable class that
        // writeParcelable recorded.
        mUser = in.readParcelable(User.class.getClassLoader());
        mCreateTime = in.readLong();
        // readTypedList fills an existing list, so an empty ArrayList is created first.
        mAlbumMedia = new ArrayList<>();
        in.readTypedList(mAlbumMedia, AlbumMedia.CREATOR);
        mContent = in.readString();
        mUpdateTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMediaCnt);
        dest.writeString(mMediaType);
        dest.writeString(mAlbumId);
        dest.writeString(mTitle);
        dest.writeParcelable(mUser, flags);
        dest.writeLong(mCreateTime);
        dest.writeTypedList(mAlbumMedia);
        dest.writeString(mContent);
        dest.writeLong(mUpdateTime);
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    /**
     * No-arg constructor; Gson uses it when one exists and then fills the fields from JSON.
     */
    public Media() {
    }

    @Override
    public String toString() {
        return "mediaCnt = " + mMediaCnt + ", mediaType = " + mMediaType + ", albumId = " + mAlbumId + ", title = " + mTitle + ", user = " + mUser + ", createTime = " + mCreateTime + ", albumMedia = " + mAlbumMedia + ", content = " + mContent + ", updateTime = " + mUpdateTime;
    }
}
