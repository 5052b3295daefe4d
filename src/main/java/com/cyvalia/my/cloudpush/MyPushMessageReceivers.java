/*
 * Receives broadcasts from the push SDK and handles two of them. A message broadcast hands its
 * payload string to JPushHelper, which may post a notification. A receive broadcast carries the
 * result of a bind-style call as JSON bytes. getRegisterPush extracts the user id from that JSON,
 * which is stored as the device id and registered with the app server through PushUtils. Only
 * after the server answers with err 0 is the local device id set as a push tag. Click broadcasts
 * match a branch that does nothing.
 */
package com.cyvalia.my.cloudpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.cyvalia.common.utils.DevUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.mine.cloudpush.PushUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyPushMessageReceivers extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if ("com.baidu.android.pushservice.action.MESSAGE".equals(action)) {
            // The raw JSON payload for a pushed message arrives in the message_string extra.
            String message = intent.getExtras().getString(
                    "message_string");
            JPushHelper.onReceivePushMsgs(context, message);
        } else if ("com.baidu.android.pushservice.action.RECEIVE".equals(action)) {
            // 处理绑定等方法的返回数据
            intent.getStringExtra("method");
            // 方法名
            int errorCode = intent.getIntExtra("error_msg", 0);
            // 返回码
            String content = "";
            // The content bytes are decoded with the platform default charset. With no bytes,
            // content stays empty, getRegisterPush returns null, and nothing is registered.
            if (intent.getByteArrayExtra("content") != null) {
                content = new String(intent
                        .getByteArrayExtra("content"));
                // 返回内容
            }
            RegisterPush registerPush = getRegisterPush(content);
            if (registerPush != null && registerPush.getResponseParams() != null) {
                String userId = registerPush.getResponseParams().getUserId();
                // An empty or null user id skips both storing the id and server registration.
                if (!TextUtils.isEmpty(userId)) {
                    SettingsProvider.setDeviceID(userId);
                    PushUtils.registerPushS(userId, new HttpListener<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            // The tag is set only when err is exactly 0. Any other code or a
                            // missing err field leaves the tags unchanged.
                            if (result != null && result.get("err") != null) {
                                int code = result.get("err").getAsInt();
                                if (code == 0) {
                                    List<String> tags = new ArrayList<>();
                                    tags.add(DevUtils.getDeviceId());
                                    PushManager.setTags(context, tags);
                                    LogUtils.i("push_debug", "DevUtils.getDeviceId() : " + DevUtils.getDeviceId());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            // A failed server call is only logged; the device id stored above is
                            // kept.
                            LogUtils.i("push_debug", "注册服务器失败");
                        }
                    });
                }
            }

            LogUtils.d("push_debug",
                    "onMessage: errorCode : " + errorCode);
            LogUtils.d("push_debug",
                    "onMessage: content : " + content);

        } else if ("com.baidu.android.pushservice.action.notification.CLICK"
                .equals(action)) {
        }
    }

    /**
     * Returns null for empty input or any parse failure, including errors that are not Exceptions,
     * so callers only need a null check.
     */
    private RegisterPush getRegisterPush(final String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Gson gson = new Gson();
        RegisterPush result = null;
        try {
            result = gson.fromJson(jsonString, RegisterPush.class);
        } catch (Exception e) {

        } catch (Throwable throwable) {

        }
        return result;
    }

    /**
     * Gson mapping of the bind response. It holds request_id and response_params, which in turn
     * carries appid, channel_id and user_id under those JSON names.
     */
    private class RegisterPush {

        private static final String FIELD_REQUEST_ID = "request_id";
        private static final String FIELD_RESPONSE_PARAMS = "response_params";

        @SerializedName(FIELD_REQUEST_ID)
        private String RequestId;

        @SerializedName(FIELD_RESPONSE_PARAMS)
        private ResponseParams responseParams;

        public ResponseParams getResponseParams() {
            return responseParams;
        }

        public void setResponseParams(ResponseParams responseParams) {
            this.responseParams = responseParams;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String requestId) {
            RequestId = requestId;
        }

        public class ResponseParams {

            private static final String FIELD_APPID = "appid";
            private static final String FIELD_CHANNEL_ID = "channel_id";
            private static final String FIELD_USER_ID = "user_id";

            @SerializedName(FIELD_CHANNEL_ID)
            private String channerId;

            @SerializedName(FIELD_APPID)
            private String appId;

            @SerializedName(FIELD_USER_ID)
            private String UserId;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getChannerId() {
                return channerId;
            }

            public void setChannerId(String channerId) {
                this.channerId = channerId;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String userId) {
                UserId = userId;
            }
        }
    }
}
