/*
 * Gson model for one reward tier of a crowdfund topic, read through getters only. Each field is
 * bound to a JSON key by the constant above it. Primitive fields default to 0, and the String and
 * List fields to null, when their keys are absent.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrowdfundRewardBean {
    private static final String FIELD_REWARD_ID = "reward_id";
    private static final String FIELD_TOPIC_ID = "topic_id";
    private static final String FIELD_LEVEL = "level";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_IMAGES = "images";
    private static final String FIELD_PARTICIPATE_COUNT = "participate_count";
    private static final String FIELD_LIMIT_COUNT = "limit_count";
    private static final String FIELD_SINGLE_PRICE = "single_price";
    @SerializedName(FIELD_REWARD_ID)
    long reward_id;
    @SerializedName(FIELD_TOPIC_ID)
    long topic_id;
    @SerializedName(FIELD_LEVEL)
    int level;
    @SerializedName(FIELD_CONTENT)
    String content;
    /**
     * The String type parameter tells Gson to read each array element as a String.
     */
    @SerializedName(FIELD_IMAGES)
    List<String> images;
    @SerializedName(FIELD_PARTICIPATE_COUNT)
    int participate_count;
    /**
     * participate_count and limit_count are stored exactly as received; nothing in this class
     * compares them.
     */
    @SerializedName(FIELD_LIMIT_COUNT)
    int limit_count;
    /**
     * An int in whatever unit the server sends; this class does no arithmetic with it.
     */
    @SerializedName(FIELD_SINGLE_PRICE)
    int single_price;


    public long getReward_id() {
        return reward_id;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public int getParticipate_count() {
        return participate_count;
    }

    public int getLimit_count() {
        return limit_count;
    }

    public int getSingle_price() {
        return single_price;
    }

    /**
     * Lists every field, with images printed through List.toString.
     */
    @Override
    public String toString() {
        return "CrowdfundRewardBean{" +
                "reward_id=" + reward_id +
                ", topic_id=" + topic_id +
                ", level=" + level +
                ", content='" + content + '\'' +
                ", images=" + images +
                ", participate_count=" + participate_count +
                ", limit_count=" + limit_count +
                ", single_price=" + single_price +
                '}';
    }
}
