/*
 * Pairs a TopicBean with the image URL read from rmd_image_url; Gson maps both, and both can pass
 * through a Parcel. writeToParcel nests the whole TopicBean first and then the URL string. The
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.cyvalia.common.model.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicItem implements Parcelable {

    private static final String FIELD_TOPIC_BEAN = "topic_bean";
    private static final String FIELD_RMD_IMAGE_URL = "rmd_image_url";

    @SerializedName(FIELD_TOPIC_BEAN)
    private TopicBean mTopicBean;
    @SerializedName(FIELD_RMD_IMAGE_URL)
    private String mRmdImageUrl;

    public TopicItem() {

    }

    public void setTopicBean(TopicBean topicBean) {
        this.mTopicBean = topicBean;
    }

    public TopicBean getTopicBean() {
        return mTopicBean;
    }

    public void setRmdImageUrl(String rmdImageUrl) {
        this.mRmdImageUrl = rmdImageUrl;
    }

    public String getRmdImageUrl() {
        return mRmdImageUrl;
    }


    public TopicItem(Parcel in) {
        // Reads the nested TopicBean with its own class loader before the string, mirroring the
        // write order. A null topic written by writeParcelable is read back as null.
        mTopicBean = in.readParcelable(TopicBean.class.getClassLoader());
        mRmdImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mTopicBean, flags);
        dest.writeString(mRmdImageUrl);
    }

    public static final Creator<TopicItem> CREATOR = new Creator<TopicItem>() {
        @Override
        public TopicItem createFromParcel(Parcel in) {
            return new TopicItem(in);
        }

        @Override
        public TopicItem[] newArray(int size) {
            return new TopicItem[size];
        }
    };

    @Override
    public String toString() {
        return "topicBean = " + mTopicBean + ", rmdImageUrl = " + mRmdImageUrl;
    }
}
