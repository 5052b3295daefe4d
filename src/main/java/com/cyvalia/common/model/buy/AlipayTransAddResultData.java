/*
 * Models a JSON reply with msg, err and a nested data object that carries the order id, trade
 * number and signature of a new Alipay transaction. Gson fills the private fields through their
 * @SerializedName keys.
 */
package com.cyvalia.common.model.buy;

import com.google.gson.annotations.SerializedName;

public class AlipayTransAddResultData {
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    @SerializedName(FIELD_ERR)
    private int mErr;


    @SerializedName(FIELD_DATA)
    private AlipayTransAddResult data;


    @Override
    public String toString() {
        return "AlipayTransAddResultData{" +
                "mMsg='" + mMsg + '\'' +
                ", mErr=" + mErr +
                ", data=" + data +
                '}';
    }

    public String getMsg() {
        return null;
    }

    public int getErr() {
        return 0;
    }

    /**
     * Returns the parsed nested object; it is null when the reply had no data key.
     */
    public AlipayTransAddResult getDatum() {
        return data;
    }

    /**
     * Non-static inner class with getters only, so its fields are set by deserialization, not by
     * callers.
     */
    public class AlipayTransAddResult {
        private static final String FIELD_ORDERID = "orderId";
        private static final String FIELD_OUTTRADENO = "outTradeNo";
        private static final String FIELD_SIGN = "sign";
        @SerializedName(FIELD_ORDERID)
        String orderId;
        @SerializedName(FIELD_OUTTRADENO)
        String outTradeNo;
        @SerializedName(FIELD_SIGN)
        String sign;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
            return "AlipayTransAddResult{" +
                    "outTradeNo='" + outTradeNo + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }


}
