/*
 * Holds one feed entry, with a display time, a nested Comment, a nested TopicBean and an integer
 * feed type. Gson fills it from JSON, and Android passes it between components as a Parcelable.
 * The Parcel constructor must read the long, the two nested objects and the int in the same order
 * that writeToParcel writes them, and CREATOR calls that constructor.
 */
package com.cyvalia.common.model.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.topic.TopicBean;
import com.google.gson.annotations.SerializedName;

public class Dynamic implements Parcelable {

    private static final String FIELD_DISPLAY_TIME = "display_time";//发表时间
    private static final String FIELD_COMMENT      = "comment";
    private static final String FIELD_FEED_TYPE    = "feed_type";
    private static final String FIELD_TOPIC        = "topic";


    /**
     * 动态类型
     */
    public static final int     TYPE_1             = 1;
    public static final int     TYPE_2             = 2;
    public static final int     TYPE_3             = 3;
    public static final int     TYPE_4             = 4;
    public static final int     TYPE_5             = 5;

    @SerializedName(FIELD_DISPLAY_TIME)
    private long          mDisplayTime;
    @SerializedName(FIELD_COMMENT)
    private Comment       mComment;
    /**
     * This field has no m prefix but is still bound to the topic key by the annotation; getTopic
     * and setTopic are its accessors.
     */
    @SerializedName(FIELD_TOPIC)
    private TopicBean topicBean;
    /**
     * Stored as a plain int, so nothing limits it to TYPE_1 through TYPE_5; any number under
     * feed_type is kept unchanged.
     */
    @SerializedName(FIELD_FEED_TYPE)
    private int           mFeedType;

    public Dynamic() {
    }


    public void setDisplayTime(long displayTime) {
        mDisplayTime = displayTime;
    }

    public long getDisplayTime() {
        return mDisplayTime;
    }

    public Comment getComment() {
        return mComment;
    }

    public void setComment(Comment mComment) {
        this.mComment = mComment;
    }

    public TopicBean getTopic() {
        return topicBean;
    }

    public void setTopic(TopicBean topic) {
        this.topicBean = topic;
    }

    public void setFeedType(int feedType) {
        mFeedType = feedType;
    }

    public int getFeedType() {
        return mFeedType;
    }


    public Dynamic(Parcel in) {
        mDisplayTime = in.readLong();
        // Each nested object is read with its own class's loader so the Parcel can find its
        // creator. A null written by writeParcelable comes back as null.
        mComment = in.readParcelable(Comment.class.getClassLoader());
        topicBean = in.readParcelable(TopicBean.class.getClassLoader());
        mFeedType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDisplayTime);
        // Passing flags through gives the nested objects the same write context as this one.
        dest.writeParcelable(mComment, flags);
        dest.writeParcelable(topicBean, flags);
        dest.writeInt(mFeedType);
    }

    /**
     * Android rebuilds a Dynamic through this creator using the Parcel constructor, and uses
     * newArray for typed arrays.
     */
    public static final Creator<Dynamic> CREATOR = new Creator<Dynamic>() {
        @Override
        public Dynamic createFromParcel(Parcel in) {
            return new Dynamic(in);
        }

        @Override
        public Dynamic[] newArray(int size) {
            return new Dynamic[size];
        }
    };

    @Override
    public String toString() {
        return "displayTime = " + mDisplayTime + ", comment = " + mComment + ", topic = " + topicBean + ", feedType = " + mFeedType;
    }
}
