/*
 * Helpers for HTTP posts: getPostParams turns the post parameter map into a JSON object string,
 * getHttpResponseHeader copies the headers of an HttpURLConnection into a map, and
 * printResponseHeader builds on that map to log each header.
 */
package com.cyvalia.common.utils.http;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

final class HttpHelper {

    /**
     * 组成post请求的参数内容
     */
    public static String getPostParams(HttpPostHeader<String, String> requestHeader) {
        String params = "";
        JSONObject jsonObject = new JSONObject();
        // Any exception drops the whole result, so the caller gets the empty string rather than
        // partial JSON.
        try {
            for (String key : requestHeader.keySet()) {
                jsonObject.put(key, requestHeader.get(key));
            }
            params = jsonObject.toString();
        } catch (Exception e) {
            //nothing
        }

        return params;
    }

    /**
     * 获取http返回头参数信息
     */
    public static Map<String, String> getHttpResponseHeader(HttpURLConnection conn) {
        Map<String, String> resultMap = new LinkedHashMap<String, String>();
        String value;
        if (conn != null) {
            // Get all the response headers.
            for (int i = 0; (value = conn.getHeaderField(i)) != null; i++) {
                // Index 0 is usually the status line, whose key is null, and a null key is allowed
                // in a LinkedHashMap. The loop stops at the first index that has no value, and a
                // key that repeats keeps only its last value.
                resultMap.put(conn.getHeaderFieldKey(i), value);
            }
        }
        return resultMap;
    }

    /**
     * 打印返回头参数信息
     */
    public static void printResponseHeader(HttpURLConnection conn) {
        if (conn == null)
            return;

        Map<String, String> headerMap = getHttpResponseHeader(conn);
        if (headerMap == null || headerMap.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            // An entry with a null key is logged with a fixed placeholder text in place of the
            // "key:" prefix.
            Log.e("xjzhao", (entry.getKey() != null ? entry.getKey() + ":" : "没有东西") + entry.getValue());
        }
    }

}
