/*
 * Gson model for a crowdfund topic's detail: the topic id, its CrowdfundObject info, a list of
 * User entries, an order count and a server timestamp. It has plain getters and setters and no
 * logic. Each field's JSON key comes from the constant above it, so renaming a Java field does not
 * change the mapping.
 */
package com.cyvalia.common.model.my.myorder;

import com.cyvalia.common.model.event.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrowdfundDetailBean {
    private static final String FIELD_TOPIC_ID = "topic_id";
    private static final String FIELD_INFO = "info";
    private static final String FIELD_USERS = "users";
    private static final String FIELD_ORDER_COUNT = "order_count";
    private static final String FIELD_SERVER_TIME = "server_time";

    @SerializedName(FIELD_TOPIC_ID)
    long topic_id;
    @SerializedName(FIELD_INFO)
    CrowdfundObject info;
    @SerializedName(FIELD_USERS)
    List<User> users;
    /**
     * Bound to the order_count key; its getter and setter use the name ordercCount as it stands.
     */
    @SerializedName(FIELD_ORDER_COUNT)
    int ordercCount;
    /**
     * Taken from server_time; nothing in this class converts it or checks its unit.
     */
    @SerializedName(FIELD_SERVER_TIME)
    long serverTime;

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public CrowdfundObject getInfo() {
        return info;
    }

    public void setInfo(CrowdfundObject info) {
        this.info = info;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public int getOrdercCount() {
        return ordercCount;
    }

    public void setOrdercCount(int ordercCount) {
        this.ordercCount = ordercCount;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        return "CrowdfundDetailBean{" +
                "topic_id=" + topic_id +
                ", info=" + info +
                ", users=" + users +
                ", ordercCount=" + ordercCount +
                ", serverTime=" + serverTime +
                '}';
    }
}
