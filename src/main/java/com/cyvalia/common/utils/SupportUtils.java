/*
 * Sends "support" (like) requests for topics and comments. Each entry point checks its arguments,
 * the global login flag and whether the item is already supported. It then plays an animation on
 * the tapped view and posts to the server with the user's token, and reports the result through
 * OnSupportListener. A shared static set of pending keys stops a second request for the same item
 * until the first one's callback runs. Users who are not logged in are sent to the login screen
 * with the caller's request code.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.topic.TopicBean;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 点赞的工具类
 */
public class SupportUtils {

    /**
     * Keys of items whose request is still in flight: "<type>_<topicId>" for topics and
     * "comment_<id>" for comments; a key is added before posting and removed in both callbacks.
     */
    private static final Set<String> PENDING_SUPPORTS = new HashSet<String>();

    /*******************************************************[1]话题点赞********************************************************************/
    /**
     * 话题点赞
     */
    public static void onTopicSupport(final Activity activity,
                                      View v,
                                      final TopicBean bean,
                                      int requestCode,
                                      final OnSupportListener l) {
        // Missing view, bean or listener ends the call silently, so the listener is never told
        // anything in that case.
        if (v == null || bean == null || l == null) {
            return;
        }

        if (Constant.isLogin) {
            if (bean.isSupport()) {
                //已经赞过了
                ToastUtils.showWarningToast("您已经赞过了");

            } else {//没有赞过
                // For example, type "2" and topic "88" give the key "2_88".
                final String supportKey = bean.getTypeInStr() + "_" + bean.getTopicId();
                // Set.add returns false when the key is already present, so a repeat tap during a
                // pending request does nothing: no animation, no request and no callback.
                if (!PENDING_SUPPORTS.add(supportKey)) {
                    return;
                }
                //做个动画
                Animation anim = AnimationUtils.loadAnimation(FansApplication.getInstance(), R.anim.support_anim);
                v.startAnimation(anim);
                //并且请求接口进行去群主赞的接口
                HttpParam params = new HttpParam();

                // The server expects the token in the form "tk=<token>" in the Authorization
                // header.
                params.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
                // The format string must take the topic type, the topic id and the user id, in
                // that order.
                HttpUtils_2.onPsot(
                        String.format(UrlAddress.TOPIC_SUPPORT, bean.getTypeInStr(), bean.getTopicId(), Constant.userId),
                        params,
                        new HttpListener<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // The key is cleared before the listener runs, so the listener may
                                // start another support for the same item.
                                PENDING_SUPPORTS.remove(supportKey);
                                // Any reply that is not a JsonObject reaches the listener as null,
                                // so listeners must handle a null argument.
                                if (data != null && data instanceof JsonObject) {
                                    l.onSuccess((JsonObject) data);
                                } else {
                                    l.onSuccess(null);
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // Clearing the key on failure as well allows the user to try
                                // again.
                                PENDING_SUPPORTS.remove(supportKey);
                                l.onFailure(e);
                            }
                        });

            }
        } else {
            //没有登录,去跳转到登录页面
            if (activity != null) {
                JumpUtils.toLoginActivity(activity, requestCode);
            }
        }
    }


    /*******************************************************[2]评论点赞********************************************************************/
    /**
     * 评论点赞
     */
    public static void onCmtSupport(final Activity activity, View v, final Comment cmt, int requestCode,
                                    final OnSupportListener l) {
        // Same guard as for topics: a null argument ends the call with no callback.
        if (v == null || cmt == null || l == null) {
            return;
        }
        if (Constant.isLogin) {
            if (cmt.isSupport()) {
                //已经赞过了
                ToastUtils.showWarningToast("您已经赞过了");
            } else {
                // The "comment_" prefix keeps comment keys in a separate form from "<type>_<id>"
                // topic keys in the shared set.
                final String supportKey = "comment_" + cmt.getId();
                if (!PENDING_SUPPORTS.add(supportKey)) {
                    return;
                }
                //并且请求接口进行去群主赞的接口
                Animation anim = AnimationUtils.loadAnimation(FansApplication.getInstance(), R.anim.support_anim);
                v.startAnimation(anim);
                HttpParam params = new HttpParam();
                params.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
                // The format string takes the comment id and then the user id.
                HttpUtils_2.onPsot(
                        String.format(UrlAddress.CMT_SUPPORT, cmt.getId(), Constant.userId),
                        params,
                        new HttpListener<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                PENDING_SUPPORTS.remove(supportKey);
                                if (data != null && data instanceof JsonObject) {
                                    l.onSuccess((JsonObject) data);
                                } else {
                                    l.onSuccess(null);
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                PENDING_SUPPORTS.remove(supportKey);
                                l.onFailure(e);
                            }
                        });

            }
        } else {
            //没有登录,去跳转到登录页面
            if (activity != null) {
                JumpUtils.toLoginActivity(activity, requestCode);
            }
        }
    }


    /**
     * 点赞请求接口回调
     */
    public static interface OnSupportListener {
        /**
         * Receives the server reply, or null when the reply was not a JSON object.
         */
        void onSuccess(JsonObject jsonObject);

        /**
         * Receives the exception from the HTTP layer when the request fails.
         */
        void onFailure(Exception e);
    }
}
