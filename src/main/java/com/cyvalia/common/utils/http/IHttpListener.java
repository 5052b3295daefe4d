package com.cyvalia.common.utils.http;

/**
 * <pre>
 *     desc   :  http 请求监听器
 * </pre>
 */
public interface IHttpListener {

    void onSuccessed(String response);

    /**
     * Failures pass back the requested url along with the cause.
     */
    void onFailured(String url, Exception e);
}
