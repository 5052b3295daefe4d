/*
 * Sends post requests through HttpUtils_2 and turns the delete response into a plain int for the
 * caller's listener.
 */
package com.cyvalia.common.utils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.google.gson.JsonObject;

/**
 * 发帖相关请求；图片上传与评论共用CommentUtils的onUpload/onUploadSingleImg
 */
public class PostUtils extends CommentUtils {

    /**
     * A thin pass-through, so the caller supplies the full URL and any headers in httpParam.
     */
    public static void onPost(String url, HttpParam httpParam, HttpListener<JsonObject> l) {
        HttpUtils_2.onPost(url, httpParam, l);
    }

    /**
     * 删除我的帖子
     */
    public static void onDeletePost(String postId, final OnDelelteListener l) {
        // The token goes into the Authorization header as 'tk=' plus the token and into the URL
        // format as well, so Constant.userTk must be set before calling.
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        HttpUtils_2.onDelete(String.format(UrlAddress.DELETE_POST, postId, Constant.userTk), httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // The listener gets only the code that HttpUtils_2.getErrorCode reads from the
                // response, not the body.
                l.onSuccess(HttpUtils_2.getErrorCode(result));
            }

            @Override
            public void onFailure(Exception e) {
                l.onFailure(e);
            }
        });
    }

    public interface OnDelelteListener {
        void onSuccess(int result);

        void onFailure(Exception e);
    }
}
