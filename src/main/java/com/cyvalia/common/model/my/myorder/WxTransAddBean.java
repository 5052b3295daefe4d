/*
 * Carries one payment order's subject, body, order id, total fee, client IP and expiry, and turns
 * them into an HttpParam whose JSON body holds each value under its own key.
 */
package com.cyvalia.common.model.my.myorder;

import com.cyvalia.common.utils.HttpParam;

/**
 * 【接口描述】下单
 */
public class WxTransAddBean {

    String subject;
    String body;
    String orderId;
    long totalFee;
    String clientIp;
    int  expire;

    public WxTransAddBean(String subject, String body, String orderId, long totalFee, String clientIp, int expire) {
        this.subject = subject;
        this.body = body;
        this.orderId = orderId;
        this.totalFee = totalFee;
        this.clientIp = clientIp;
        this.expire = expire;
    }

    /**
     * Builds a new HttpParam on each call; body, totalFee and expire are concatenated into strings
     * first, so a null body goes out as the text "null" and a fee of 100 as "100".
     */
    public HttpParam getWXPayHttParam(){
        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams("subject", subject);
        httpParam.getBody().putJsonParams("body", ""+body);
        httpParam.getBody().putJsonParams("orderId", orderId);
        httpParam.getBody().putJsonParams("totalFee", ""+totalFee);
        httpParam.getBody().putJsonParams("clientIp", clientIp);
        httpParam.getBody().putJsonParams("expire", ""+expire);
        return httpParam;
    }

}
