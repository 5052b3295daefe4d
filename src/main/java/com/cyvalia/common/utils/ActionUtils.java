/*
 * Follows or unfollows a circle for the logged-in user by posting to FOCUS_CIRCLE and reports the
 * outcome through onFocusListener. When the user is logged out, it opens the login screen instead
 * of sending anything. The boolean result tells the caller whether a request actually went out.
 * FocusCircle and Join describe the add_result payload for Gson.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.AddBean;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @描述 :操作工具集合
 */


public class ActionUtils {

    //关注/canle
    public static boolean onFocus(final Activity context, final CircleInfoBean circle, final onFocusListener listener) {
        // True only once a request is sent; false when logged out, or when the circle is null, its
        // id is empty or the listener is null.
        boolean isNoNull = false;
        if (!Constant.isLogin) {
            //没登陆
            JumpUtils.toLoginActivity(context);
        } else {
            //登陆
            if (null != circle) {
                final String id = circle.getCircleId();
                // The current follow state picks the direction: an unfollowed circle is added and
                // a followed one is deleted.
                final boolean isFocus = circle.isFocus();
                if (!TextUtils.isEmpty(id) && listener != null) {
                    HttpParam httpParam = new HttpParam();
                    // The session token goes in the Authorization header as "tk=" followed by the
                    // token.
                    httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
                    AddBean addbean = new AddBean();
                    if (!isFocus) {
                        addbean.setSingleAdd(id);
                    } else {
                        addbean.setSingleDel(id);
                    }
                    // The body is the AddBean serialized with the shared Gson from Constant.
                    httpParam.getBody().putStringParams(Constant.gson.toJson(addbean));
                    // Raised before the response arrives, so it is set even when the request later
                    // fails.
                    Constant.isHasFocusAction = true;
                    HttpUtils_2.onPost(String.format(UrlAddress.FOCUS_CIRCLE, Constant.userId), httpParam, new HttpListener<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject data) {
                            // Success needs "err" present and equal to 0; any other response,
                            // including a non-zero err, reaches onFailure with the "Result is
                            // null" message.
                            if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0) {
                                if (!isFocus) {
                                    // An add reports 0 without reading "data".
                                    listener.onSuccess(0);
                                } else {
                                    // For a delete, success is reported when "data" is a JSON
                                    // object, when reading it as one throws, and when it is absent.
                                    try {

                                        if (null != data.get("data")) {
                                            JsonObject resultData = data.get("data").getAsJsonObject();
                                            if (null != resultData) {
                                                listener.onSuccess(0);
                                            }
                                        } else {
                                            listener.onSuccess(0);
                                        }
                                    } catch (Exception e) {
                                        listener.onSuccess(0);
                                    }

                                }
                            } else {
                                listener.onFailure(new RuntimeException("Result is null"));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Transport and parse errors are passed through unchanged.
                            listener.onFailure(e);
                        }
                    });
                    isNoNull = true;
                }
            }
        }

        return isNoNull;
    }


    // 例： "data":{"add_result":[{"circle_id":"388d8464882411e5bd" ,"circle_seq":1447341213332649}
    private class FocusCircle {

        /**
         * Gson key for the list of joined circles, shaped like the example above.
         */
        private static final String FIELD_ADD_RESULT = "add_result";

        @SerializedName(FIELD_ADD_RESULT)
        private List<Join> addResult;


        public List<Join> getAddResult() {
            return addResult;
        }

        public void setAddResult(List<Join> addResult) {
            this.addResult = addResult;
        }

        /**
         * One add_result entry: the circle id and the user's sequence number in that circle.
         */
        public class Join {

            private static final String FIELD_CIRCLE_ID = "circle_id";
            private static final String FIELD_CIRCLE_SEQ = "circle_seq";

            @SerializedName(FIELD_CIRCLE_ID)
            private String circleId;               //圈子id
            @SerializedName(FIELD_CIRCLE_SEQ)
            private int circleSeq;                //我在此圈子中的序号

            public String getCircleId() {
                return circleId;
            }

            public void setCircleId(String circleId) {
                this.circleId = circleId;
            }

            public int getCircleSeq() {
                return circleSeq;
            }

            public void setCircleSeq(int circleSeq) {
                this.circleSeq = circleSeq;
            }
        }
    }

    /**
     * Callback for onFocus; every onSuccess call here passes 0.
     */
    public interface onFocusListener {
        void onSuccess(int code);

        void onFailure(Exception e);
    }

}
