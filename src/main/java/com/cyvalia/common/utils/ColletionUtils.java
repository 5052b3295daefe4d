/*
 * Adds and removes topic favorites for the current user and checks whether a topic is already
 * favorited, one topic or a batch at a time. Each method builds a URL from a UrlAddress template
 * filled with the topic type, topic id and Constant.userId. It adds an Authorization header of
 * "tk=" plus Constant.userTk and hands the request to HttpUtils_2, whose listener gets the server
 * reply. getType turns a numeric topic type into the type word the URLs expect. No method here
 * keeps state; all login data comes from Constant.
 */
package com.cyvalia.common.utils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.my.favor.MyFavorTopicBean;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 收藏和取消收藏
 */
public class ColletionUtils {

    /**
     * Callback that carries a single boolean flag to its listener.
     */
    public interface OnRightClick {
        void onRightClickListener(boolean isRightClick);
    }

    /**
     * 收藏，取消收藏处理
     */
    public static void onCollectOrDel(String type, String topic_id, boolean isCollect, HttpListener<JsonObject> listener) {
        // isCollect means the topic is already favorited, so true sends a delete and false sends a
        // collect.
        if (isCollect) {
            onDelete(type, topic_id, listener);
        } else {
            collectTopic(type, topic_id, listener);
        }

    }

    /**
     * 取消收藏
     */
    public static void onDelete(String type, String topic_id, HttpListener<JsonObject> listener) {

        // Null type or id sends nothing and never calls the listener.
        if (type != null && topic_id != null) {
            String urlCollet = UrlAddress.COLLECT_MYFAVORS_URL;
            String url = String.format(urlCollet, type, topic_id, Constant.userId);
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            // Removing a favorite uses the same URL as collectTopic; only the HTTP method (DELETE
            // here, POST there) tells the server which action to take.
            HttpUtils_2.onDelete(url, httpParam, listener);
        }
    }


    /**
     * 收藏
     */
    public static void collectTopic(String type, String topic_id, HttpListener<JsonObject> listener) {

        if (type == null || topic_id == null) {
            return;
        }

        String urlCollet = UrlAddress.COLLECT_MYFAVORS_URL;
        String url = String.format(urlCollet, type, topic_id, Constant.userId);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        HttpUtils_2.onPsot(url, httpParam, listener);
    }

    /**
     * Unlike onDelete, this takes the type from the bean's numeric code through getType and uses
     * the separate CANCL_MYFAVORS_URL template. A null bean sends nothing.
     */
    public static void delTopic(final TopicBean bean, HttpListener<JsonObject> listener) {
        if (bean != null) {
            String urlCollet;
            urlCollet = UrlAddress.CANCL_MYFAVORS_URL;
            String url = String.format(urlCollet, getType(bean.getType()), bean.getTopicId(), Constant.userId);
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            HttpUtils_2.onDelete(url, httpParam, listener);

        }
    }

    /**
     * 判断是否收藏过
     */
    public static void isCollected(String valueStr, String topicId, HttpListener<JsonObject> listener) {
        if (valueStr != null && topicId != null) {
            String urlCollet = UrlAddress.CHECK_COLLECTED;
            String url = String.format(urlCollet, valueStr, topicId, Constant.userId);
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            // The reply comes back as a raw JsonObject; this method does not read it.
            HttpUtils_2.onGetJsonObject(url, httpParam, JsonObject.class, listener);

        }
    }

    /***
     * 返回话题类型
     */
    public static String getType(int iType) {
        // Codes outside 0 to 3 keep the empty string, so the URL gets an empty type segment. For
        // example, getType(2) returns "vote".
        String type = "";
        switch (iType) {
            case 0:
                type = "post";
                break;
            case 1:
                type = "activity";
                break;
            case 2:
                type = "vote";
                break;
            case 3:
                type = "croundfund";
                break;
        }
        return type;
    }

    /**
     * 批量删除收藏
     * @param topicBeans 要删除的收藏话题
     */
    public static void delTopics(List<MyFavorTopicBean> topicBeans, HttpListener<JsonObject> listener)
    {
        // A null or empty list returns without a request or a listener call.
        if(topicBeans == null || topicBeans.size() == 0) {
            return;
        }
        String urlCollet;
        String topics = "";
        for(int i = 0;i < topicBeans.size();i++) {
            if(topicBeans.get(i) != null) {
                // Null entries are skipped. Each kept entry adds "type_id," so two beans, post 5
                // and vote 7, build "post_5,vote_7,".
                topics += topicBeans.get(i).getTypeInStr() + "_" + topicBeans.get(i).getTopicId() + ",";
            }
        }
        // Drops the trailing comma, turning "post_5,vote_7," into "post_5,vote_7".
        topics = topics.substring(0, topics.length() - 1);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        urlCollet = UrlAddress.DELETE_COLLECTIONS;
        // The whole joined list goes into the single placeholder of DELETE_COLLECTIONS, so the
        // server deletes every listed favorite in one request.
        HttpUtils_2.onDelete(String.format(urlCollet, topics), httpParam, listener);
    }
    /**
     * 批量收藏
     */
    public void collectTopics(List<TopicBean> topicBeans, HttpListener<JsonObject> listener)
    {
        if(topicBeans == null || topicBeans.size() == 0) {
            return;
        }
        String urlCollet;
        String topics = "";
        for(int i = 0;i < topicBeans.size();i++) {
            if(topicBeans.get(i) != null) {
                // Builds the same "type_id," list as delTopics, but maps the numeric type through
                // getType.
                topics += getType(topicBeans.get(i).getType()) + "_" + topicBeans.get(i).getTopicId() + ",";
            }
        }
        topics = topics.substring(0, topics.length() - 1);
        HttpParam httpParam = new HttpParam();
        // The joined list travels in the JSON body as topic_ids, while the URL only carries the
        // user id.
        httpParam.getBody().putJsonParams("topic_ids", topics);
        urlCollet = UrlAddress.COLLECT_ONES;
        urlCollet = String.format(urlCollet, Constant.userId);
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        httpParam.getBody().putJsonParams("topic_ids", topics);
        HttpUtils_2.onPsot(urlCollet, httpParam, listener);
    }
}
