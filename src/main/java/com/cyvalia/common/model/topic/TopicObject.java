/*
 * Holds the content of a topic post (title, location, body text, image strings and Video entries)
 * and moves it between components three ways. Gson uses the SerializedName keys, Android Parcel
 * uses writeToParcel and the Parcel constructor, and org.json uses parse. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and parse hands each video element
 * to Video.parse.
 */
package com.cyvalia.common.model.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 发圈输入框内容JavaBean
 *
 */
public class TopicObject implements Parcelable {

    private static final String FIELD_IMAGES = "images";
    private static final String FIELD_VIDEOS = "videos";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_LOCATION = "location";
    private static final String FIELD_CONTENT = "content";

    @SerializedName(FIELD_IMAGES)
    private List<String> mImages;

    @SerializedName(FIELD_VIDEOS)
    private List<Video> mVideos;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_LOCATION)
    private String mLocation;

    @SerializedName(FIELD_CONTENT)
    private String mContent;

    public TopicObject() {

    }

    public void setImages(List<String> images) {
        mImages = images;
    }

    public List<String> getImages() {
        return mImages;
    }

    public void setVideos(List<Video> videos) {
        mVideos = videos;
    }

    public List<Video> getVideos() {
        return mVideos;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Must read in the same order writeToParcel writes: images, videos, title, location, content.
     * Reordering either side shifts every later field.
     */
    @SuppressWarnings("unchecked")
    public TopicObject(Parcel in) {
        mImages = in.readArrayList(String.class.getClassLoader());
        // Always a fresh list here, so after unparceling mVideos is never null, even if it was
        // null before writing.
        mVideos = new ArrayList<>();
        in.readTypedList(mVideos, Video.CREATOR);
        mTitle = in.readString();
        mLocation = in.readString();
        mContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mImages);
        dest.writeTypedList(mVideos);
        dest.writeString(mTitle);
        dest.writeString(mLocation);
        dest.writeString(mContent);
    }

    public static final Creator<TopicObject> CREATOR = new Creator<TopicObject>() {

        @Override
        public TopicObject createFromParcel(Parcel in) {
            return new TopicObject(in);
        }

        @Override
        public TopicObject[] newArray(int size) {
            return new TopicObject[size];
        }
    };

    @Override
    public String toString() {
        return FIELD_IMAGES + " = " + mImages +
                ", " + FIELD_VIDEOS + " = " + mVideos +
                ", " + FIELD_TITLE + " = " + mTitle +
                ", " + FIELD_LOCATION + " = " + mLocation +
                ", " + FIELD_CONTENT + " = " + mContent;
    }

    /**
     * Returns null for a null object. Missing text keys come back from optString as empty strings
     * rather than null.
     */
    public static TopicObject parse(JSONObject jsonObject) {
        TopicObject topicObject = null;
        if (jsonObject != null) {
            topicObject = new TopicObject();
            topicObject.setContent(jsonObject.optString(FIELD_CONTENT));
            topicObject.setLocation(jsonObject.optString(FIELD_LOCATION));
            topicObject.setTitle(jsonObject.optString(FIELD_TITLE));
            JSONArray imgArray = jsonObject.optJSONArray(FIELD_IMAGES);
            // Images are set only for a non-empty array, so a missing or empty images array leaves
            // mImages null.
            if (imgArray != null) {
                int imgSize = imgArray.length();
                if (imgSize > 0) {
                    List<String> imgs = new ArrayList<>();
                    // The list is attached before it is filled; it is the same reference, so the
                    // items added below are visible through getImages.
                    topicObject.setImages(imgs);
                    for (int i = 0; i < imgSize; ++i) {
                        // Each element is turned into text by concatenation, so numbers keep their
                        // digits: [1, "a.jpg"] becomes "1" and "a.jpg".
                        imgs.add(imgArray.opt(i) + "");
                    }
                }
            }
            JSONArray videoArray = jsonObject.optJSONArray(FIELD_VIDEOS);
            if (videoArray != null) {
                int videoSize = videoArray.length();
                if (videoSize > 0) {
                    List<Video> videos = new ArrayList<>();
                    topicObject.setVideos(videos);
                    for (int i = 0; i < videoSize; ++i) {
                        // For an object element, optString gives its JSON text, which Video.parse
                        // then maps with Gson by its SerializedName keys.
                        videos.add(Video.parse(videoArray.optString(i)));
                    }
                }
            }
        }
        return topicObject;
    }
}
