/*
 * Holds the data for buying a crowdfund reward and turns it into request parameters. The
 * constructor sets all seven fields. Only payChannel can change afterward, and getHttParam reads
 * the fields when it is called, so a setPayChannel made before that call is reflected in the
 * parameters. The same key strings drive both the Gson annotations and the request body, so
 * serialized names and parameter names stay equal.
 */
package com.cyvalia.common.model.my.myorder;

import com.cyvalia.common.utils.HttpParam;
import com.google.gson.annotations.SerializedName;

public class CrowdfundBuyBean {
    /**
     * Values meant for payChannel; nothing in this class checks that payChannel is one of them.
     */
    public static final int CHANNEL_WEIXIN = 1;
    public static final int CHANNEL_ALI = 2;

    private static final String FIELD_REWARD_ID = "reward_id";
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_REMARK = "remark";
    private static final String FIELD_MONEY = "money";
    private static final String FIELD_AMOUNT = "count";
    private static final String FIELD_USER_IP = "user_ip";
    private static final String FILED_PAY_CHANNEL = "pay_channel";
    @SerializedName(FIELD_REWARD_ID)
    long reward_id;
    @SerializedName(FIELD_USER_ID)
    String user_id;
    @SerializedName(FIELD_REMARK)
    String remark;
    @SerializedName(FIELD_MONEY)
    int money;
    @SerializedName(FIELD_AMOUNT)
    int amount;
    @SerializedName(FILED_PAY_CHANNEL)
    int payChannel;
    @SerializedName(FIELD_USER_IP)
    String userIp;

    public long getReward_id() {
        return reward_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRemark() {
        return remark;
    }

    public int getMoney() {
        return money;
    }

    public int getAmount() {
        return amount;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public CrowdfundBuyBean(long reward_id,
                            String user_id, String remark,
                            int money, int amount, int payChannel, String userIp) {

        this.reward_id = reward_id;
        this.user_id = user_id;
        this.remark = remark;
        this.money = money;
        this.amount = amount;
        this.payChannel = payChannel;
        this.userIp = userIp;
    }

    /**
     * Leaves out userIp, so the string shows six of the seven fields.
     */
    @Override
    public String toString() {
        return "CrowdfundBuyBean{" +
                "reward_id=" + reward_id +
                ", user_id='" + user_id + '\'' +
                ", remark='" + remark + '\'' +
                ", money=" + money +
                ", amount=" + amount +
                ", payChannel=" + payChannel +
                '}';
    }

    /**
     * Builds a new HttpParam on each call and adds all seven fields to its body. Numbers become
     * decimal strings by concatenation: money 1500 becomes "1500" and reward_id 42 becomes "42".
     * String fields are passed unchanged, so a null user_id, remark or userIp reaches
     * putJsonParams as null.
     */
    public HttpParam getHttParam() {

        HttpParam httpParam = new HttpParam();

        httpParam.getBody().putJsonParams(FIELD_REWARD_ID, reward_id + "");
        httpParam.getBody().putJsonParams(FIELD_USER_ID, user_id);
        httpParam.getBody().putJsonParams(FIELD_REMARK, remark);
        httpParam.getBody().putJsonParams(FIELD_MONEY, money + "");
        httpParam.getBody().putJsonParams(FIELD_AMOUNT, amount + "");
        httpParam.getBody().putJsonParams(FILED_PAY_CHANNEL, payChannel + "");
        httpParam.getBody().putJsonParams(FIELD_USER_IP, userIp);

        return httpParam;
    }
}
