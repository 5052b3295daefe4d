/*
 * Gson model for a single crowdfund order, read through getters only. It holds ids and amounts, a
 * nested CrowdfundObject and CrowdfundRewardBean, and a list of CrowdfundIdentifyCodeBean codes.
 * Its content comes from deserialization alone.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrowdfundOrder {
    /**
     * Order-state values 100, 200 and 300, compared as plain ints. This class never checks status
     * against either group, so any status value is kept as received.
     */
    public static int STATE_UNUSE = 100;
    public static int STATE_USED = 200;
    public static int STATE_CANCEL = 300;

    /**
     * Code-state values use the same 100-step numbers and add 400 as a fourth state.
     */
    public static int QR_STATE_UNUSE = 100;
    public static int QR_STATE_USED = 200;
    public static int QR_STATE_REFUND = 300;
    public static int QR_STATE_EXPIRE = 400;

    private static final String FIELD_ORDER_ID = "order_id";
    private static final String FIELD_CROWDFUND = "crowdfund";
    private static final String FIELD_REWARD = "reward";
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_MONEY = "money";
    private static final String FIELD_AMOUNT = "amount";
    private static final String FIELD_REMARK = "remark";
    private static final String FIELD_CREATE_TIME = "create_time";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_CHANNEL = "channel";
    private static final String FIELD_CODES = "codes";
    @SerializedName(FIELD_ORDER_ID)
    long order_id;
    @SerializedName(FIELD_CROWDFUND)
    CrowdfundObject crowdfund;
    @SerializedName(FIELD_REWARD)
    CrowdfundRewardBean reward;
    @SerializedName(FIELD_USER_ID)
    String user_id;
    @SerializedName(FIELD_MONEY)
    int money;
    @SerializedName(FIELD_AMOUNT)
    int amount;
    @SerializedName(FIELD_REMARK)
    String remark;
    @SerializedName(FIELD_CHANNEL)
    int channel;
    @SerializedName(FIELD_CREATE_TIME)
    long create_time;
    @SerializedName(FIELD_STATUS)
    int status;
    /**
     * Each entry is parsed as a CrowdfundIdentifyCodeBean. The list is null when the codes key is
     * absent, so callers must check before iterating.
     */
    @SerializedName(FIELD_CODES)
    List<CrowdfundIdentifyCodeBean> codes;

    public long getOrder_id() {
        return order_id;
    }

    public CrowdfundObject getCrowdfund() {
        return crowdfund;
    }

    public CrowdfundRewardBean getReward() {
        return reward;
    }

    public List<CrowdfundIdentifyCodeBean> getCodes() {
        return codes;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getMoney() {
        return money;
    }

    public int getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public int getChannel() {
        return channel;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Prints the nested objects through their own toString methods, so one call shows the whole
     * order tree.
     */
    @Override
    public String toString() {
        return "CrowdfundOrder{" +
                "order_id=" + order_id +
                ", crowdfund=" + crowdfund +
                ", reward=" + reward +
                ", codes=" + codes +
                ", user_id='" + user_id + '\'' +
                ", money=" + money +
                ", amount=" + amount +
                ", remark='" + remark + '\'' +
                ", channel=" + channel +
                ", create_time=" + create_time +
                ", status=" + status +
                '}';
    }
}
