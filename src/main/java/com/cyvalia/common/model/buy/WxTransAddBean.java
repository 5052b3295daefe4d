/*
 * Carries the order details for a WeChat Pay request and, through getWXPayHttParam, writes them as
 * six body params of a new HttpParam.
 */
package com.cyvalia.common.model.buy;

import com.cyvalia.common.utils.HttpParam;

/**
 * 微信支付交易 bean
 */
public class WxTransAddBean {

    String subject;
    String body;
    String orderId;
    long totalFee;//单位是分
    String clientIp;
    int expire;//过期时间 单位分钟

    public WxTransAddBean(String subject, String body, String orderId, long totalFee, String clientIp, int expire) {
        this.subject = subject;
        this.body = body;
        this.orderId = orderId;
        this.totalFee = totalFee;
        this.clientIp = clientIp;
        this.expire = expire;
    }
    /**
     * 获取微信支付所需要的Http请求参数
     */
    public HttpParam getWXPayHttParam()
    {
        // Keys are literal strings here. body, totalFee and expire go through string
        // concatenation, so a null body becomes the text "null" and totalFee 250 becomes "250";
        // subject, orderId and clientIp are passed unchanged.
        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams("subject",subject);
        httpParam.getBody().putJsonParams("body",""+body);
        httpParam.getBody().putJsonParams("orderId",orderId);
        httpParam.getBody().putJsonParams("totalFee",""+totalFee);
        httpParam.getBody().putJsonParams("clientIp",clientIp);
        httpParam.getBody().putJsonParams("expire",""+expire);
        return httpParam;
    }
}
