/*
 * Sends the two question actions through HttpUtils_2 with the user token in an Authorization
 * header. Each response is unwrapped into an int for the caller's listener.
 */
package com.cyvalia.common.utils;

import android.app.Activity;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.google.gson.JsonObject;

/**
 * 问题：同问、删除
 */
public class QuestionUtils {

    /**
     * 同问。未登录时跳到登录页并返回false，否则发出请求并返回true
     */
    public static boolean onSameAnswer(Activity activity, String questionId, final OnSameAnswerListener l) {
        // Login is checked only here; onDelteQuestion sends its request with whatever token is
        // held.
        if (!Constant.isLogin) {
            JumpUtils.toLoginActivity(activity);
            return false;
        }
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        HttpUtils_2.onPost(String.format(UrlAddress.SAME_QUESTION, questionId), httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // A primitive data field becomes the value: {"data":5} gives 5, while a missing
                // field, a JSON null or an object gives 0.
                l.onSucess(result.get("data") != null && result.get("data").isJsonPrimitive() ? result.get("data").getAsInt() : 0);
            }

            @Override
            public void onFailure(Exception e) {
                l.onFailure(e);
            }
        });
        // True means only that the request was sent; its outcome arrives through the listener.
        return true;
    }

    /**
     * 删除我的提问
     */
    public static void onDelteQuestion(String questionId, final OnDeleteListener l) {
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        // The URL format receives both the question id and the token, and the token also goes into
        // the header.
        HttpUtils_2.onDelete(String.format(UrlAddress.DELETE_QUESTION, questionId, Constant.userTk), httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // As with the post delete, the listener gets the code read by
                // HttpUtils_2.getErrorCode rather than the body.
                l.onSucess(HttpUtils_2.getErrorCode(result));
            }

            @Override
            public void onFailure(Exception e) {
                l.onFailure(e);
            }
        });
    }

    public interface OnSameAnswerListener {
        void onSucess(int data);

        void onFailure(Exception e);
    }

    public interface OnDeleteListener {
        void onSucess(int result);

        void onFailure(Exception e);
    }
}
