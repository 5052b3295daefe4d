/*
 * Gson-filled holder for the extra payment parameters returned with an order: prepay id, package,
 * random string, message, timestamp, trade number, order id and signature. Every value is kept as
 * a String, including the timestamp, so callers pass it on without number parsing. There are no
 * setters; the fields are package-private, so only Gson or code in this package sets them, and any
 * key missing from the JSON leaves its field null.
 */
package com.cyvalia.common.model.pay;

import com.google.gson.annotations.SerializedName;

public class PayExtraInfo
{
    private static final String FIELD_PREPAYID = "prepayId";

    private static final String FIELD_XPACKAGE = "xpackage";
    private static final String FIELD_RNDSTR = "rndStr";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_TIMESTAMP = "timeStamp";
    private static final String FIELD_OUTTRADENO = "outTradeNo";
    private static final String FIELD_ORDERID = "orderId";
    private static final String FIELD_SIGN = "sign";
    @SerializedName(FIELD_PREPAYID)
    String prepayId;
    @SerializedName(FIELD_XPACKAGE)
    String xpackage;
    @SerializedName(FIELD_RNDSTR)
    String rndStr;
    @SerializedName(FIELD_MSG)
    String msg;
    @SerializedName(FIELD_TIMESTAMP)
    String timeStamp;
    @SerializedName(FIELD_OUTTRADENO)
    String outTradeNo;
    @SerializedName(FIELD_ORDERID)
    String orderId;
    @SerializedName(FIELD_SIGN)
    String sign;


    public String getPrepayId()
    {
        return prepayId;
    }

    public String getXpackage()
    {
        return xpackage;
    }



    public String getRndStr()
    {
        return rndStr;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getTimeStamp()
    {
        return timeStamp;
    }

    public String getOutTradeNo()
    {
        return outTradeNo;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getSign()
    {
        return sign;
    }

    /**
     * Lists all eight fields in declaration order; unset ones print as null.
     */
    @Override
    public String toString()
    {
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
