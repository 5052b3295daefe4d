/*
 * Follows or unfollows one user for the logged-in user. A user who is not logged in is sent to the
 * login screen instead. Otherwise onFollow posts a batch body holding one add or one delete to the
 * follow URL for Constant.userId. It reads back the new follow status for that id.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.BatchBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class FollowUtils {

    /**
     * Gets the status the server returns for the followed id, or the exception if the call or the
     * reply check fails.
     */
    public interface OnFollowListener {
        abstract void onSuccess(int status);
        abstract void onFailure(Exception e);
    }

    /**
     * One shared Gson instance, used only to serialize the BatchBean request body.
     */
    private static Gson gson = new Gson();

    /**
     * 关注，取消关注处理
     */
    public static void onFollow(Activity mActivity, final String id,
                                boolean isFollow, int requestCode,
                                final OnFollowListener l) {
        // Without a login the request is not sent and l is never called. The caller gets the
        // result of the login screen through requestCode.
        if (!Constant.isLogin) {
            JumpUtils.toLoginActivity(mActivity, requestCode);
            return;
        }

        if (!TextUtils.isEmpty(id) && l != null) {
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            BatchBean bean = new BatchBean();
            if (isFollow) {
                // The same endpoint handles both actions; the body says whether id is added or
                // removed.
                bean.setSingleAdd(id);
            } else {
                bean.setSingleDel(id);
            }
            httpParam.getBody().putStringParams(gson.toJson(bean));
            String url = String.format(UrlAddress.FOLLOW_FRIEND, Constant.userId);
            HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    LogUtils.i("jdoe", "加关注 : " + data);
                    if (data != null && data.get("err") != null &&
                            data.get("err").getAsInt() == 0 &&
                            data.get("data") != null) {
                        JsonObject jo = data.get("data").getAsJsonObject();
                        // The reply's "data" object is keyed by user id. For example, following
                        // "42" expects data like {"42": status}, and that int goes to onSuccess.
                        if (jo != null && jo.get(id) != null) {
                            l.onSuccess(jo.get(id).getAsInt());
                            return;
                        }
                    }
                    // A missing err of 0, a missing data object or a missing entry for id all end
                    // here.
                    l.onFailure(new RuntimeException("Result is null"));
                }

                @Override
                public void onFailure(Exception e) {
                    l.onFailure(e);
                }
            });
        }
    }
}
