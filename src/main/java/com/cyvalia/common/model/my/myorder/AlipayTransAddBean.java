/*
 * Request for creating a payment transaction: the constructor fixes all five values, and
 * getWXPayHttParam turns them into an HttpParam body using the same keys that Gson uses for the
 * annotated fields.
 */
package com.cyvalia.common.model.my.myorder;

import com.cyvalia.common.utils.HttpParam;
import com.google.gson.annotations.SerializedName;

public class AlipayTransAddBean {
    @SerializedName(FIELD_SUBJECT)
    String subject;
    @SerializedName(FIELD_BODY)
    String body;
    @SerializedName(FIELD_ORDERID)
    String orderId;
    @SerializedName(FIELD_TOTALFEE)
    long totalFee;
    @SerializedName(FIELD_EXPIRE)
    int expire;
    private static final String FIELD_SUBJECT = "subject";
    private static final String FIELD_BODY = "body";
    private static final String FIELD_ORDERID = "orderId";
    private static final String FIELD_TOTALFEE = "totalFee";
    private static final String FIELD_EXPIRE = "expire";

    /**
     * Stores the arguments unchanged; no null, empty or range check is made on any of them.
     */
    public AlipayTransAddBean(String subject, String body, String orderId, long totalFee, int expire) {
        this.subject = subject;
        this.body = body;
        this.orderId = orderId;
        this.totalFee = totalFee;
        this.expire = expire;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public int getExpire() {
        return expire;
    }

    /**
     * Builds a new HttpParam on each call and adds all five values to its JSON body; the numbers
     * are turned into text first, so totalFee 1500 and expire 30 go in as "1500" and "30".
     */
    public HttpParam getWXPayHttParam() {
        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams(FIELD_SUBJECT, subject);
        httpParam.getBody().putJsonParams(FIELD_BODY, body);
        httpParam.getBody().putJsonParams(FIELD_ORDERID, orderId);
        httpParam.getBody().putJsonParams(FIELD_TOTALFEE, totalFee + "");
        httpParam.getBody().putJsonParams(FIELD_EXPIRE, expire + "");
        return httpParam;

    }

    @Override
    public String toString() {
        return "AlipayTransAddBean{" +
                "subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", orderId='" + orderId + '\'' +
                ", totalFee=" + totalFee +
                ", expire=" + expire +
                '}';
    }
}
