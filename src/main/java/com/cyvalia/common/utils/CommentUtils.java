/*
 * Publishes comments and uploads images for them. onUpload compresses each local image path, saves
 * it to a file and sends it through onUploadSingleImg, which posts it as a multipart request with
 * Ion and takes the image URL from the "data" field of the reply. Each image reports to its own
 * OnUploadSingleListener, and those listeners share a counter and a URL list. This lets onUpload
 * report once, through OnUploadListener, when every image has finished.
 */
package com.cyvalia.common.utils;

import android.graphics.Bitmap;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论工具类
 */
public class CommentUtils {

    /**
     * 发布评论
     */
    public static void onPostComment(HttpParam httpParam, HttpListener<JsonObject> listener) {
        // Sends the caller's HttpParam unchanged; no Authorization header is added here, so any
        // token must already be in httpParam.
        HttpUtils_2.onPsot(UrlAddress.POST_TOPIC_CMT, httpParam, listener);
    }


    /**
     * Reports the outcome of one image upload: the server URL on success, or the exception on
     * failure.
     */
    public interface OnUploadSingleListener {
        abstract void onSuccess(String url);
        abstract void onFailure(Exception e);
    }

    /**
     * This static counter is not used by onUpload, which keeps its own count for each call.
     */
    private static int UPLOAD_SIZE = 0;

    /**
     * 批量上传图片
     */
    public static void onUpload(final List<String> imgs, final OnUploadListener l) {
        // URLs are added in the order uploads finish, which need not match the order of imgs.
        final List<String> urls = new ArrayList<>();
        // A one-element array so the anonymous listeners below can increment a count shared across
        // the whole batch.
        final int[] uploaded = {0};
        if (imgs != null) {
            // size counts every entry. Null paths and images that cannot be compressed or saved
            // are counted as failures, so the counter still reaches size.
            final int size = imgs.size();
            // An empty list or a null listener sends nothing, and no callback ever fires.
            if (size > 0 && l != null) {
                for (int i = 0; i < size; i++) {
                    String img = imgs.get(i);
                    final int index = i;
                    OnUploadSingleListener single = new OnUploadSingleListener() {
                        @Override
                        public void onSuccess(String url) {
                            LogUtils.i("jdoe", index + "--- url --- " + url);
                            uploaded[0]++;
                            urls.add(url);
                            // The listener fires once, after every entry has
                            // either succeeded or failed.
                            if (uploaded[0] == size) {
                                l.onSuccess(urls);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.i("jdoe", index + "--- e --- " + e);
                            uploaded[0]++;
                            if (uploaded[0] == size) {
                                // Reports failure only when no image succeeded, passing the
                                // exception of the last failure. For example, with three images
                                // and one failure, onSuccess gets the two URLs once the count
                                // reaches 3.
                                if (urls.isEmpty()) {
                                    l.onFailure(e);
                                } else {
                                    l.onSuccess(urls);

                                }

                            }

                        }
                    };
                    File file = null;
                    if (img != null) {
                        Bitmap bitmap
                                = BitmapUtils.getCustomCompressImg(FansApplication.getInstance(), img);

                        if (bitmap != null) {
                            BitmapUtils.getCustomCompressImg(FansApplication.getInstance(), img);
                            file = BitmapUtils.getFileByBitmap(bitmap, img);
                        }

                    }
                    if (file != null) {
                        onUploadSingleImg(file, single);
                    } else {
                        // This failure is reported synchronously inside the loop. If every path
                        // fails here, l.onFailure runs before onUpload returns.
                        single.onFailure(new RuntimeException("Image is null"));
                    }
                }
            }
        }

    }

    /**
     * A null file or listener sends nothing and never calls back.
     */
    public static void onUploadSingleImg(File file, final OnUploadSingleListener l) {
        if (file != null && l != null) {
            String url = String.format(UrlAddress.UPLOAD_IMG, Constant.userId);
            // Posts the file as the multipart field "myfile" to the upload URL for
            // Constant.userId, with the token header.
            Ion.with(FansApplication.getInstance()).load(url)
                    .addHeader("Authorization", "tk=" + Constant.userTk)
                    .setMultipartFile("myfile", file)
                    .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    if (e == null) {
                        // The image URL is read from the reply's "data" field; a reply without
                        // that field is turned into a failure.
                        if (result != null && result.get("data") != null) {
                            String url = result.get("data").getAsString();
                            if (url != null) {
                                l.onSuccess(url);
                                return;
                            }
                        }
                        l.onFailure(new RuntimeException("Result is null"));
                    } else {
                        l.onFailure(e);
                    }
                }
            });
        }
    }

    /**
     * Reports the result of a whole onUpload batch: the list of URLs that uploaded, or the
     * exception when none did.
     */
    public interface OnUploadListener {
        abstract void onFailure(Exception e);
        abstract void onSuccess(List<String> urls);
    }
}
