/*
 * Models the reply to an order request: Gson fills the msg, err and data keys, and the nested data
 * object carries the values returned for the order, which are read through getters only.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

public class WxTransAddResultData {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";

    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;
    @SerializedName(FIELD_DATA)
    private WxTransAddResult data;

    public String getMsg() {
        return mMsg;
    }

    public int getErr() {
        return mErr;
    }

    /**
     * Returns null when the reply has no data key, and the nested getters can only be reached
     * through a non-null result.
     */
    public WxTransAddResult getDatum() {
        return data;
    }

    /**
     * Inner class with no SerializedName annotations, so under Gson's default naming its JSON keys
     * must match the field names exactly, such as prepayId, rndStr and xpackage.
     */
    public class WxTransAddResult{
        String prepayId;
        String msg;
        String orderId;
        String timeStamp;
        String rndStr;
        String xpackage;
        String sign;

        public String getPrepayId() {
            return prepayId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getMsg() {
            return msg;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getRndStr() {
            return rndStr;
        }

        public String getXpackage() {
            return xpackage;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
            // Lists every field, with orderId placed after xpackage rather than in declaration
            // order.
            return "WxTransAddResult{" +
                    "prepayId='" + prepayId + '\'' +
                    ", msg='" + msg + '\'' +
                    ", timeStamp='" + timeStamp + '\'' +
                    ", rndStr='" + rndStr + '\'' +
                    ", xpackage='" + xpackage + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
}
