/*
 * Holds the order details for an Alipay payment request and turns them into an HttpParam body.
 * Gson maps the fields through the JSON names in the constants, and getWXPayHttParam uses the same
 * constants as body keys, so both paths share one set of names.
 */
package com.cyvalia.common.model.buy;

import com.cyvalia.common.utils.HttpParam;
import com.google.gson.annotations.SerializedName;

public class AlipayTransAddBean {
    private static final String FIELD_SUBJECT = "subject";
    private static final String FIELD_BODY = "body";
    private static final String FIELD_ORDERID = "orderId";
    private static final String FIELD_TOTALFEE = "totalFee";
    private static final String FIELD_EXPIRE = "expire";
    @SerializedName(FIELD_SUBJECT)
    String subject;
    @SerializedName(FIELD_BODY)
    String body;
    @SerializedName(FIELD_ORDERID)
    String orderId;
    @SerializedName(FIELD_TOTALFEE)
    long totalFee;//单位是分
    @SerializedName(FIELD_EXPIRE)
    int expire;//过期时间 单位分钟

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
     * 获取支付宝支付所需要的Http请求参数
     */
    public HttpParam getWXPayHttParam() {
        // Builds a fresh HttpParam on each call. The two numbers become decimal strings by
        // concatenation, e.g. totalFee 1999 and expire 30 are sent as "1999" and "30", while the
        // three string fields are passed unchanged.
        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams(FIELD_SUBJECT, subject);
        httpParam.getBody().putJsonParams(FIELD_BODY, body);
        httpParam.getBody().putJsonParams(FIELD_ORDERID, orderId);
        httpParam.getBody().putJsonParams(FIELD_TOTALFEE, "" + totalFee);
        httpParam.getBody().putJsonParams(FIELD_EXPIRE, "" + expire);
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
