/*
 * Holds the payment parameters that arrive as the "payExtraInfo" object of a prepared order; Gson
 * fills the fields, and getters expose them read-only. PrepareOrderBean carries this object across
 * a Parcel by turning it into a JSON string with Gson and back, so the @SerializedName keys here
 * are also the keys used in that round-trip.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

public class PayExtraInfo {
    private static final String FIELD_PREPAYID = "prepayId";
    private static final String FIELD_XPACKAGE = "xpackage";
    private static final String FIELD_RNDSTR = "rndStr";
    private static final String FIELD_TIMESTAMP = "timeStamp";
    private static final String FIELD_OUTTRADENO = "outTradeNo";
    private static final String FIELD_ORDERID = "orderId";
    private static final String FIELD_SIGN = "sign";
    private static final String FIELD_MSG = "msg";

    /**
     * Fields are package-private and have no setters, so values come only from Gson or from code
     * in this package.
     */
    @SerializedName(value = FIELD_PREPAYID)
    String prepayId;


    @SerializedName(value = FIELD_XPACKAGE)
    String xpackage;

    @SerializedName(value = FIELD_RNDSTR)
    String rndStr;
    @SerializedName(value = FIELD_MSG)

    String msg;


    /**
     * Kept as a String exactly as received; no parsing into a number or time happens here.
     */
    @SerializedName(value = FIELD_TIMESTAMP)

    String timeStamp;

    @SerializedName(value = FIELD_OUTTRADENO)
    String outTradeNo;

    @SerializedName(value = FIELD_ORDERID)

    String orderId;
    @SerializedName(value = FIELD_SIGN)


    String sign;

    public String getPrepayId() {
        return prepayId;
    }

    public String getXpackage() {
        return xpackage;
    }

    public String getRndStr() {
        return rndStr;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Prints every field value verbatim, sign included.
     */
    @Override
    public String toString() {
        return "PayExtraInfo{" +
                "prepayId='" + prepayId + '\'' +
                ", xpackage='" + xpackage + '\'' +
                ", rndStr='" + rndStr + '\'' +
                ", msg='" + msg + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", orderId='" + orderId + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
