/*
 * Type-tagged order wrapper: each item holds an integer type and the order itself as a JSON
 * string, and the getters parse that string on demand into the class matching the type. isSupport
 * tells whether the type is one of the two that a getter can parse. Instances also travel as
 * Parcelables, writing the type before the string.
 */
package com.cyvalia.common.model.my.myorder;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CommonOrder implements Parcelable {

    @SerializedName(FIELD_ORDER_TYPE)
    int orderType;
    @SerializedName(FIELD_ORDER_INFO)
    String orderInfo;

    private static final String FIELD_ORDER_TYPE = "order_type";
    private static final String FIELD_ORDER_INFO = "order_info";
    public static int TYPE_USR_ORDERBEAN = 0;  //普通订单
    public static int TYPE_CROWDFUND_ORDER = 1;    //众筹订单


    public int getOrderType() {
        return orderType;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * Reads the type and then the string, matching the order used in writeToParcel.
     */
    public CommonOrder(Parcel in) {
        orderType = in.readInt();
        orderInfo = in.readString();
    }

    public static final Creator<CommonOrder> CREATOR = new Creator<CommonOrder>() {
        @Override
        public CommonOrder createFromParcel(Parcel in) {
            return new CommonOrder(in);
        }

        @Override
        public CommonOrder[] newArray(int size) {
            return new CommonOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderType);
        dest.writeString(orderInfo);
    }

    /**
     * Parses orderInfo afresh with a new Gson on each call and returns null if the type is not
     * TYPE_USR_ORDERBEAN, the string is null or empty, or parsing throws; malformed JSON therefore
     * looks the same as a wrong type.
     */
    public UserOrderBean getUserOrderBean() {
        UserOrderBean userOrderBean = null;
        if (orderType == TYPE_USR_ORDERBEAN && orderInfo != null && !TextUtils.isEmpty(orderInfo)) {
            try {
                Gson gson = new Gson();
                userOrderBean = gson.fromJson(orderInfo, UserOrderBean.class);
            } catch (Exception e) {
            }
        }
        return userOrderBean;
    }

    /**
     * Same rules as getUserOrderBean, applied when the type equals TYPE_CROWDFUND_ORDER and
     * parsing into CrowdfundOrder.
     */
    public CrowdfundOrder getCrowdfundOrder() {
        CrowdfundOrder crowdfundOrder = null;
        if (orderType == TYPE_CROWDFUND_ORDER && orderInfo != null && !TextUtils.isEmpty(orderInfo)) {
            try {
                Gson gson = new Gson();
                crowdfundOrder = gson.fromJson(orderInfo, CrowdfundOrder.class);
            } catch (Exception e) {
            }
        }
        return crowdfundOrder;
    }

    @Override
    public String toString() {
        return "CommonOrder{" +
                "orderType=" + orderType +
                ", orderInfo='" + orderInfo + '\'' +
                '}';
    }

    /**
     * True for either known type, but a true result does not promise that the matching getter
     * returns an order, since orderInfo may still be empty or malformed.
     */
    public boolean isSupport() {
        boolean result = false;
        if (orderType == TYPE_USR_ORDERBEAN || orderType == TYPE_CROWDFUND_ORDER) {
            result = true;
        }

        return result;
    }
}
