/*
 * Models one album media entry, mapped by Gson from keys such as media_type, title, user and
 * play_data, and passed between Android components as a Parcelable. The play_data string serves
 * two roles: getVideo() parses it as JSON into a Video, and the Photos methods hand it out as the
 * image URL alongside title, id and content.
 */
package com.cyvalia.common.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.widget.photos.Photos;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

public class AlbumMedia implements Parcelable, Photos {

    private static final String FIELD_MEDIA_TYPE = "media_type";
    private static final String FIELD_MEDIA_ID = "media_id";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_USER = "user";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_PLAY_DATA = "play_data";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_UPDATE_TIME = "update_time";

    @SerializedName(FIELD_MEDIA_TYPE)
    private String mMediaType;

    @SerializedName(FIELD_MEDIA_ID)
    private String mMediaId;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_USER)
    private User mUser;

    /**
     * Both timestamps default to 0 when their keys are absent.
     */
    @SerializedName(FIELD_CREATE_TIME)
    private long mCreateTime;

    /**
     * Raw play_data string kept unparsed; getVideo() decodes it on each call and getImgUrl()
     * returns it as is.
     */
    @SerializedName(FIELD_PLAY_DATA)
    private String mPlayDatum;

    @SerializedName(FIELD_CONTENT)
    private String mContent;

    @SerializedName(FIELD_UPDATE_TIME)
    private long mUpdateTime;


    public void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public String getMediaId() {
        return mMediaId;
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

    public void setPlayDatum(String playDatum) {
        mPlayDatum = playDatum;
    }

    public String getPlayDatum() {
        return mPlayDatum;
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
     * Builds a new Gson and parses mPlayDatum on every call, so nothing is cached and each call
     * returns a fresh Video. Malformed JSON is caught, its stack trace printed, and null returned;
     * a null mPlayDatum also gives null, since Gson returns null for null input.
     */
    public Video getVideo() {
        Video video = null;
        try {
            video = new Gson().fromJson(mPlayDatum, Video.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return video;
    }

    public AlbumMedia() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, the User parcelable, create
     * time, play data, content, update time. Any added field must go at the same position in both
     * methods.
     */
    public AlbumMedia(Parcel in) {
        mMediaType = in.readString();
        mMediaId = in.readString();
        mTitle = in.readString();
        // User's class loader lets the nested Parcelable be rebuilt.
        mUser = in.readParcelable(User.class.getClassLoader());
        mCreateTime = in.readLong();
        mPlayDatum = in.readString();
        mContent = in.readString();
        mUpdateTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMediaType);
        dest.writeString(mMediaId);
        dest.writeString(mTitle);
        dest.writeParcelable(mUser, flags);
        dest.writeLong(mCreateTime);
        dest.writeString(mPlayDatum);
        dest.writeString(mContent);
        dest.writeLong(mUpdateTime);
    }

    @Override
    public String toString() {
        return "mediaType = " + mMediaType + ", mediaId = " + mMediaId
                + ", title = " + mTitle + ", user = " + mUser + ", createTime = " + mCreateTime
                + ", playDatum = " + mPlayDatum + ", content = " + mContent + ", updateTime = " + mUpdateTime;
    }

    /**
     * Creator used by the platform to rebuild instances through the Parcel constructor.
     */
    public static final Creator<AlbumMedia> CREATOR = new Creator<AlbumMedia>() {
        @Override
        public AlbumMedia createFromParcel(Parcel in) {
            return new AlbumMedia(in);
        }

        @Override
        public AlbumMedia[] newArray(int size) {
            return new AlbumMedia[size];
        }
    };

    /**
     * Photos view of this entry: name from title, id from media id, description from content, and
     * URL from the play data string.
     */
    @Override
    public String getImgName() {
        return mTitle;
    }

    @Override
    public String getImgId() {
        return mMediaId;
    }

    @Override
    public String getImgDesp() {
        return mContent;
    }

    @Override
    public String getImgUrl() {
        return mPlayDatum;
    }
}
