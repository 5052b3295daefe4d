package com.cyvalia.common.utils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.google.gson.JsonObject;

/**
 * 获取粉事件的信息接口
 */
public class NewIncUtils {
    public static String TYPE_UP = "up";
    public static String TYPE_REPLY = "reply";

    /**
     * 获取消息列表的数量
     *
     * @param l
     */
    public static void loadNewIncNoticeNum(final LoadNewsIncNumListener l) {
        if (l != null) {
            String newNoticeUrl = String.format(UrlAddress.MY_NEW_NOTICE_NUM, Constant.userTk);
            HttpUtils_2.onGetJsonObject(newNoticeUrl, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (jsonObject != null && jsonObject.get("err") != null && jsonObject.get("err").getAsInt() == 0) {
                        if (jsonObject.get("data") != null) {
                            l.onSuccess(jsonObject.get("data").getAsInt());
                            return;
                        }
                    }
                    l.onSuccess(0);
                }

                @Override
                public void onFailure(Exception e) {
                    l.onSuccess(0);
                }
            });
        }
    }

    /**
     * 加载我的粉事件列表
     *
     * @param l
     */
    private static void loadMyNewIcNum(final LoadNewsIncNumListener l, final String type) {
        if (l != null && Constant.isLogin) {
            String newNoticeUrl = String.format(UrlAddress.AGRRE_MSG_NEW_INC, Constant.userId, type, Constant.userTk);
            HttpUtils_2.onGetJsonObject(newNoticeUrl, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (jsonObject != null && jsonObject.get("err") != null && jsonObject.get("err").getAsInt() == 0) {
                        if (jsonObject.get("data") != null) {
                            l.onSuccess(jsonObject.get("data").getAsInt());
                            return;
                        }
                    }
                    l.onSuccess(0);
                }

                @Override
                public void onFailure(Exception e) {
                    l.onSuccess(0);
                }
            });
        }
    }

    /**
     * 获取新的回复的信息
     *
     * @param l
     */
    public static void loadNewsIncRelyNum(final LoadNewsIncNumListener l) {
        if (l != null) {
            loadMyNewIcNum(l, TYPE_REPLY);
        }
    }

    /**
     * 获取新的赞的信息
     *
     * @param l
     */
    public static void loadNewsIncUpNum(LoadNewsIncNumListener l) {
        if (l != null) {
            loadMyNewIcNum(l, TYPE_UP);
        }
    }

    public interface LoadNewsIncNumListener {

        void onSuccess(int count);
    }


}
