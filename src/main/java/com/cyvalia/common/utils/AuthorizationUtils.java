/*
 * Fetches the current user's management permissions for a circle and delivers them as an
 * AuthorizationInfoBean. loadAuthorization builds a signed GET URL from the token and circle id
 * with UrlAddress.getAuthorizationUrl. It parses the "data" object with a shared Gson only when
 * err is 0.
 */
package com.cyvalia.common.utils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * @描述 :授权 管理
 */


public class AuthorizationUtils {

    /**
     * One Gson instance reused by every response callback.
     */
    private static Gson gson = new Gson();

    public interface OnAuthorizationListener {
        void onSuccess(AuthorizationInfoBean authorizationInfoBean);

        void onFailure(Exception e);
    }

    /**
     * 加载权限管理
     */
    public synchronized static void loadAuthorization(String circleId, final OnAuthorizationListener listener) {

        // Nothing is sent when logged out, and no callback fires.
        if (Constant.isLogin) {
            HashMap<String, Object> queryParam = new HashMap<>();
            queryParam.put("tk", Constant.userTk);
            queryParam.put("cid", circleId);
            String url = UrlAddress.getAuthorizationUrl(UrlAddress.CIRCLE_MANAGER_AUTHORIZATION, "GET", null, queryParam);
            HttpUtils_2.onGetJsonObject(url, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    LogUtils.i("dev_log_b", data + "");
                    // Only a response with err 0 and a data field gets a callback; a null response
                    // or a non-zero err produces neither onSuccess nor onFailure.
                    if (listener != null && null != data && null != data.get("err") && data.get("err").getAsInt() == 0 && null != data.get("data")) {

                        try {
                            // A data value that is not an object or does not fit the bean is
                            // caught and reported through onFailure.
                            listener.onSuccess(gson.fromJson(data.get("data").getAsJsonObject(), AuthorizationInfoBean.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailure(e);
                        }

                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }
            });
        }
    }
}
