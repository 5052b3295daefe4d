/*
 * Joins or leaves a circle for the logged-in user by POSTing a JSON batch request and reports the
 * outcome through OnJoinListener. When no user is logged in it opens the login screen instead.
 * Otherwise it first raises four Constant reload flags, then sends the request with the user's
 * token. For a successful join, the circle_seq of the first add_result entry from the reply's data
 * object goes to the listener; every other success reports 0.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.BatchBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JoinUtils {

    /**
     * A single Gson instance serializes the request body and parses the reply.
     */
    private static Gson gson = new Gson();

    /**
     * Returns true only when the request was sent; it returns false when not logged in, when
     * circleId is empty or when the listener is null.
     */
    public static boolean onJoin(Activity activity, String circleId, boolean isJoin, int request, OnJoinListener l)
    {
        if(!Constant.isLogin)
        {
            JumpUtils.toLoginActivity(activity, request);
        }
        else {

            // These flags are raised before the request is sent and whatever its outcome, even
            // when circleId turns out to be empty.
            Constant.isCirclePopolaLoad = true;
            Constant.isCircleActiveLoad = true;
            Constant.isCircleJoinLoad = true;
            Constant.isCircleDynamicLoad = true;

            if (!TextUtils.isEmpty(circleId) && l != null) {
                HttpParam httpParam = new HttpParam();
                // The token goes in the Authorization header in the form "tk=" followed by
                // Constant.userTk.
                httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);

                // The batch carries one circle id, either as a single add or a single delete,
                // chosen by isJoin.
                BatchBean mBatchBean = new BatchBean();
                if(isJoin)
                {
                    mBatchBean.setSingleAdd(circleId);
                }
                else {
                    mBatchBean.setSingleDel(circleId);
                }
                String json = gson.toJson(mBatchBean);
                httpParam.getBody().putStringParams(json);

                // The endpoint is JOIN_CIRCLE formatted with the current user id.
                HttpUtils_2.onPsot(String.format(UrlAddress.JOIN_CIRCLE, Constant.userId),
                        httpParam, new HttpListener<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject result) {
                        LogUtils.e("zxj", "加圈子 : " + result);
                        // Success needs an err field equal to 0; a null result, a missing err or
                        // any other value reaches onFailure with a RuntimeException.
                        if(result != null && result.get("err") != null
                            && result.get("err").getAsInt() == 0)
                        {
                            if(isJoin)
                            {
                                // Any parsing error still reports success with 0, because the
                                // server already accepted the join.
                                try {
                                    if(result.get("data") != null)
                                    {
                                        JsonObject jsonObject = result.get("data").getAsJsonObject();
                                        if(jsonObject != null)
                                        {
                                            JoinCircle joinCircle = gson.fromJson(jsonObject, JoinCircle.class);
                                            if(joinCircle != null)
                                            {
                                                List<JoinCircle.Join> addResult = joinCircle.getAddResult();
                                                if(addResult != null && !addResult.isEmpty())
                                                {
                                                    JoinCircle.Join join = addResult.get(0);
                                                    if(join != null)
                                                    {
                                                        l.onSuccess(join.getCircleSeq());
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Reached when data, add_result or its first entry is missing,
                                    // so the join succeeds with a sequence of 0.
                                    l.onSuccess(0);
                                } catch (Exception e) {
                                    l.onSuccess(0);
                                }
                            }
                            else {
                                // A leave reply carries no sequence, so 0 is reported.
                                l.onSuccess(0);
                            }
                        }
                        else {
                            l.onFailure(new RuntimeException("Result is null"));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        l.onFailure(e);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Callback for onJoin; index is the circle_seq for joins and 0 for leaves or replies without
     * one.
     */
    public interface OnJoinListener
    {
        void onSuccess(int index);
        void onFailure(Exception e);
    }

    /**
     * Gson model of the reply's data object, shaped like
     * {"add_result":[{"circle_id":...,"circle_seq":...}]}.
     */
    public class JoinCircle {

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
         * One add_result entry; only circleSeq is read by onJoin.
         */
        public class Join {
            private static final String FIELD_CIRCLE_ID = "circle_id";
            private static final String FIELD_CIRCLE_SEQ = "circle_seq";

            @SerializedName(FIELD_CIRCLE_ID)
            private String circleId;

            @SerializedName(FIELD_CIRCLE_SEQ)
            private int circleSeq;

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
}
