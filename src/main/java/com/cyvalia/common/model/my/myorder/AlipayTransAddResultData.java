/*
 * Response envelope for a created payment transaction, read by Gson from "data", "err" and "msg";
 * the inner result carries the trade number, order id and sign string that callers read through
 * getDatum. Unlike the order-list envelopes in this package, it does not implement DataListener.
 */
package com.cyvalia.common.model.my.myorder;

import com.google.gson.annotations.SerializedName;

public class AlipayTransAddResultData {
    @SerializedName(FIELD_DATA)
    private AlipayTransAddResult data;

    /**
     * Returns the parsed result object, or null when the response had no "data" key.
     */
    public AlipayTransAddResult getDatum() {
        return data;
    }


    @SerializedName(FIELD_ERR)
    private int mErr;

    @SerializedName(FIELD_MSG)
    private String mMsg;

    private static final String FIELD_MSG = "msg";
    private static final String FIELD_ERR = "err";
    private static final String FIELD_DATA = "data";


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
     * Non-static inner class, so a result can only be built with an enclosing
     * AlipayTransAddResultData instance; Gson sets its three fields from the matching keys.
     */
    public class AlipayTransAddResult {
        @SerializedName(FIELD_OUTTRADENO)
        String outTradeNo;
        @SerializedName(FIELD_ORDERID)
        String orderId;
        @SerializedName(FIELD_SIGN)
        String sign;

        private static final String FIELD_OUTTRADENO = "outTradeNo";
        private static final String FIELD_ORDERID = "orderId";
        private static final String FIELD_SIGN = "sign";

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
