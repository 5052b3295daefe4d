package com.cyvalia.common.model.event;

import com.cyvalia.common.model.topic.TopicBean;
import com.google.gson.annotations.SerializedName;

/**
 * A hot event of the home screen; the topic carries the event object that is shown.
 */
public class Event {
    private static final String FIELD_TOPIC_BEAN = "topic_bean";

    @SerializedName(FIELD_TOPIC_BEAN)
    private TopicBean mTopicBean;

    public TopicBean getTopicBean() {
        return mTopicBean;
    }

    @Override
    public String toString() {
        return "Event" +
                "{mTopicBean=" + mTopicBean +
                '}';
    }
}
