/*
 * Holds one order as a numeric type code plus an unparsed info string. Gson fills it from
 * "order_type" and "order_info", or CREATOR rebuilds it from a Parcel. isSupport lets callers
 * check that the code is one of the two known kinds before they interpret orderInfo.
 */
package com.cyvalia.common.model.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommonOrder implements Parcelable {


    public static int TYPE_USR_ORDERBEAN = 0;//普通消费
    public static int TYPE_CROWDFUND_ORDER = 1;//赞助

    private static final String FIELD_ORDER_TYPE = "order_type";
    private static final String FIELD_ORDER_INFO = "order_info";

    @SerializedName(FIELD_ORDER_TYPE)
    int orderType;//订单分类 0:普通消费订单 1:赞助订单 ，如果是其他值，意味着要升级app

    @SerializedName(FIELD_ORDER_INFO)
    String orderInfo;//订单信息，根据order_type 类型可以在相应的类型中解析

    public int getOrderType() {
        return orderType;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * Reads the int and then the string, in the same order writeToParcel writes them. Changing one
     * side without the other misreads both values.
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

    @Override
    public String toString() {
        return "CommonOrder{" +
                "orderType=" + orderType +
                ", orderInfo='" + orderInfo + '\'' +
                '}';
    }

    /**
     * Compares against the current values of the two type constants, so with their initial values
     * order_type 2 gives false and 0 or 1 gives true.
     */
    public boolean isSupport(){
         return  orderType == TYPE_USR_ORDERBEAN || orderType == TYPE_CROWDFUND_ORDER;
    }

}
