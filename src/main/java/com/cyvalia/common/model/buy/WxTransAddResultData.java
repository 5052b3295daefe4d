/*
 * Models the JSON reply to a WeChat Pay transaction request: msg, err and a nested data object.
 * The nested object carries the prepay id, time stamp, random string, package value, order id and
 * signature, plus its own msg, which Gson fills from the keys inside the data object rather than
 * the outer ones.
 */
package com.cyvalia.common.model.buy;

import com.google.gson.annotations.SerializedName;

public class WxTransAddResultData {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;


    /**
     * Null when the reply has no data key.
     */
    @SerializedName(FIELD_DATA)
    private WxTransAddResult data;

    public String getMsg() {
        return null;
    }

    public int getErr() {
        return 0;
    }

    /**
     * Gives callers the nested result; it may be null, so check it before reading its getters.
     */
    public WxTransAddResult getDatum() {
        return data;
    }

    /**
     * Non-static inner class with getters only, so its values come from deserialization.
     */
    public class WxTransAddResult {
        private static final String FIELD_PREPAYID = "prepayId";
        /**
         * Same key as the outer FIELD_MSG, but it applies inside the data object, so the two msg
         * values are independent.
         */
        private static final String FIELD_MSG = "msg";
        private static final String FIELD_TIMESTAMP = "timeStamp";
        private static final String FIELD_RNDSTR = "rndStr";
        private static final String FIELD_XPACKAGE = "xpackage";
        private static final String FIELD_ORDERID = "orderId";
        private static final String FIELD_SIGN = "sign";
        /**
         * All seven fields are strings, timeStamp included, so each value is kept as received with
         * no parsing.
         */
        @SerializedName(FIELD_PREPAYID)
        String prepayId;
        @SerializedName(FIELD_MSG)
        String msg;
        @SerializedName(FIELD_TIMESTAMP)
        String timeStamp;
        @SerializedName(FIELD_RNDSTR)
        String rndStr;
        @SerializedName(FIELD_XPACKAGE)
        String xpackage;
        @SerializedName(FIELD_ORDERID)
        String orderId;
        @SerializedName(FIELD_SIGN)
        String sign;

        public String getPrepayId() {
            return prepayId;
        }

        public String getOrderId() {
            return orderId;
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

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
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
