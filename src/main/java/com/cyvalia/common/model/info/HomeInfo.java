package com.cyvalia.common.model.info;

import com.cyvalia.common.model.topic.TopicBean;
import com.google.gson.annotations.SerializedName;

/**
 * A recommended news item of the home screen (HOME_HOT_INFO): the topic and its picture. It has the
 * shape of TopicItem but is its own type, since the home list tells the two apart by class.
 */
public class HomeInfo {
    private static final String FIELD_TOPIC_BEAN = "topic_bean";
    private static final String FIELD_RMD_IMAGE_URL = "rmd_image_url";

    @SerializedName(FIELD_TOPIC_BEAN)
    private TopicBean mTopicBean;
    @SerializedName(FIELD_RMD_IMAGE_URL)
    private String mRmdImageUrl;

    public TopicBean getTopicBean() {
        return mTopicBean;
    }

    public String getRmdImageUrl() {
        return mRmdImageUrl;
    }

    @Override
    public String toString() {
        return "HomeInfo" +
                "{mTopicBean=" + mTopicBean +
                ", mRmdImageUrl='" + mRmdImageUrl + '\'' +
                '}';
    }
}
