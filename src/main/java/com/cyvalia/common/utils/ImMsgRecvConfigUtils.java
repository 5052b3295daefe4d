/*
 * Loads and changes whether the logged-in user accepts messages from strangers, and manages the
 * user's blacklist. The stranger-message setting is held in the static
 * Constant.isAllowedStrangerMsg. loadUserAllowedStrangerMsg sets it from the server, and
 * updateUserAllowedStrangerMsg changes it through updateUserConfig, which sets the local flag only
 * after the server confirms. ModifyBlackName and isBlackOther send requests whose URL is passed
 * through UrlAddress.getAuthorizationUrl with the token, and they report through their own
 * listener interfaces.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.BatchBean;
import com.cyvalia.common.model.my.UserConfigBeanData;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收陌生人信息状态工具类
 */
public class ImMsgRecvConfigUtils {
    /**
     * 黑名单
     */
    public interface OnModifyBlackListener {
        /**
         * Called when the server accepts the blacklist change.
         */
        abstract void onSuccess();
        abstract void onFailure(Exception e);
    }
    /**
     * 是否黑名单某人
     */
    public interface OnBlackListener {
         /**
          * Gets true only when the server confirms the other user is blacklisted.
          */
         void onDeal(boolean isBlack);
    }
    /**
     * 加载用户配置
     */
    public static void loadUserAllowedStrangerMsg() {
        LogUtils.i("asmith", "current status"+Constant.isLogin);
        // Does nothing when logged out, so the flag keeps its current value.
        if(Constant.isLogin)
        {
            Map<String, Object> params = new HashMap<>();
            //添加tk
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            params.put("tk", Constant.userTk);
            // The user id and token go straight into the URL template.
            HttpUtils_2.onGetJsonObject(
                    String.format(UrlAddress.GET_ALLOWED_STRANGER_MSG,
                            Constant.userId, Constant.userTk),
                    UserConfigBeanData.class, new HttpListener<UserConfigBeanData>() {
                @Override
                public void onSuccess(UserConfigBeanData data) {
                    if (data != null && data.getErr() == 0
                            && data.getData() != null) {
                        LogUtils.i("asmith", "current data"+data);
                        int type = data.getData().getAllStrangerIm();
                        // Only TYPE_FOLLOW turns the flag off; TYPE_ALL and any other value leave
                        // it on.
                        if (type == UserConfigBeanData.TYPE_ALL) {
                            Constant.isAllowedStrangerMsg = true;
                        } else if (type == UserConfigBeanData.TYPE_FOLLOW) {
                            Constant.isAllowedStrangerMsg = false;
                        } else {
                            Constant.isAllowedStrangerMsg = true;
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    /** 接受信息状态修改  */
    public static void updateUserAllowedStrangerMsg(boolean isAllLoad) {
        if(Constant.isLogin)
        {
            int type;
            // true means messages from everyone (TYPE_ALL); false limits them to TYPE_FOLLOW.
            if (isAllLoad) {
                type = UserConfigBeanData.TYPE_ALL;
            } else {
                type = UserConfigBeanData.TYPE_FOLLOW;
            }

            if (type >= 0) {
                    updateUserConfig(type);
            }
        }
    }

    /**私信信息拉取配置功能，仅供更新用户陌生人信息拉取配置使用*/
    private static void updateUserConfig(final int type) {
        HttpParam httpParam = new HttpParam();
        JsonObject json = httpParam.getBody().getJsonParams();
        // The chosen type is sent as allow_stranger_im in the JSON body.
        json.addProperty("allow_stranger_im", type);
        HttpUtils_2.onPsot(String.format(UrlAddress.UPDATE_ALLOWED_STRANGER_MSG, Constant.userId, Constant.userTk), httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                    LogUtils.i("asmith",
                            String.format("接受信息从%s, 到 %d",
                                    Constant.isAllowedStrangerMsg, type));
                    // The local flag changes only after the server returns err 0. The log line
                    // above still shows the old value, so it records the change from old to new.
                    if (type == UserConfigBeanData.TYPE_ALL) {
                        Constant.isAllowedStrangerMsg = true;
                    } else if (type == UserConfigBeanData.TYPE_FOLLOW) {
                        Constant.isAllowedStrangerMsg = false;
                    } else {
                        Constant.isAllowedStrangerMsg = true;
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the flag is left as it was.
                LogUtils.i("asmith","接受信息 flag 修改出错");
            }
        });
    }
    /**
     * 拉黑和取消拉黑
     * @param id 用户ID
     */
    public static void ModifyBlackName(String id, boolean isAdd, final OnModifyBlackListener l) {
        // An empty id or a null listener sends nothing.
        if (!TextUtils.isEmpty(id) && l != null) {
            BatchBean bean = new BatchBean();
            if (isAdd) {
                // One BatchBean with a single add or a single delete selects blacklisting or
                // unblacklisting on the same endpoint.
                bean.setSingleAdd(id);
            } else {
                bean.setSingleDel(id);
            }
            Map<String, Object> params = new HashMap<>();
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            httpParam.getBody().putStringParams(Constant.gson.toJson(bean));
            params.put("tk", Constant.userTk);

            // The token goes both in the Authorization header and, through params, into the URL
            // built by getAuthorizationUrl for a POST.
            HttpUtils_2.onPsot(
                    UrlAddress.getAuthorizationUrl(String.format(UrlAddress.MODIFY_BLACKNAME, Constant.userId), "POST", params),
                    httpParam,
                    new HttpListener<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject data) {
                            LogUtils.i("asmith", "黑名单 : " + data);
                            // Any reply without err equal to 0 is reported as a failure.
                            if (data != null && data.get("err") != null
                                    && data.get("err").getAsInt() == 0 ) {
                                l.onSuccess();
                            } else {
                                l.onFailure(new RuntimeException("Result is null"));
                            }
                        }
                        @Override
                        public void onFailure(Exception e) {
                            l.onFailure(e);
                        }
                    }
            );
        }
    }

    /**
     * 是否黑名单某人
     * @param otherUserId 用户ID
     */
    public static void isBlackOther(String otherUserId, final OnBlackListener l) {
        // A null user id or a null listener sends nothing.
        if (otherUserId != null && l != null) {
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            Map<String, Object> params = new HashMap<>();
            params.put("tk", Constant.userTk);
            String url = UrlAddress.getAuthorizationUrl(
                    String.format(UrlAddress.IM_IS_BLACK_OTHER, Constant.userId, otherUserId),
                    "GET",
                    params);

            HttpUtils_2.onGetJsonObject(
                    url, httpParam, JsonObject.class,
                    new HttpListener<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject data) {
                            if (data != null && data.get("err") != null
                                    && data.get("err").getAsInt() == 0
                                    && data.get("data") != null) {
                                int code = data.get("data").getAsInt();
                                // Only a data value of 1 means blacklisted.
                                if (1 == code) {
                                    l.onDeal(true);
                                    return;
                                }
                            }
                            // A reply with another data value, a missing data field or a non-zero
                            // err all report false.
                            l.onDeal(false);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Network errors also report false, so the listener cannot tell a
                            // failed check from "not blacklisted".
                            l.onDeal(false);
                        }
                    });

        }
    }
}
