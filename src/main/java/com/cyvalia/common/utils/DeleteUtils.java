/*
 * Deletes a topic or a comment after the user confirms in a dialog. Each method first shows a
 * CstDialog. Only onClickSure starts the work: it shows a CstWaitDialog, builds the delete URL and
 * sends a DELETE through HttpUtils_2. When the reply arrives it closes the wait dialog, shows a
 * toast and calls OnDeleteListener. For managers the URL is passed through
 * UrlAddress.getAuthorizationUrl with the token and the "DELETE" method. Other users get the plain
 * formatted URL, and the token goes in the Authorization header for both.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除工具类
 */
public class DeleteUtils {

    /**
     * Reports a finished delete: the server reply on success, or the exception on failure. It is
     * never called if the user cancels.
     */
    public interface OnDeleteListener {
        abstract void onSuccess(JsonObject data);
        abstract void onFailure(Exception e);
    }

    /**
     * 删除话题
     *
     * @param topicId   话题ID
     * @param isManager 是否管理员
     * @param l         回调
     */
    public static void onDeletcTopic(Activity mActivity, final String topicId, final boolean isManager, final OnDeleteListener l) {
        // A null or finishing activity, an empty id or a null listener shows no dialog and never
        // calls l.
        if (mActivity != null && !mActivity.isFinishing() &&
                !TextUtils.isEmpty(topicId) && l != null) {
            final CstWaitDialog dialogWait = new CstWaitDialog(mActivity);
            CstDialog dialog = new CstDialog(mActivity);
            dialog.setTitle("确定删除当前话题？");
            dialog.show();
            dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                @Override
                public void onClickSure() {
                    dialogWait.show("正在删除", true, null);
                    HttpParam httpParam = new HttpParam();
                    httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
                    String url = null;
                    if (isManager) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("tk", Constant.userTk);
                        // Manager deletes pass the same path through getAuthorizationUrl with the
                        // token and "DELETE". Both branches always use the "post" type for the
                        // topic.
                        url = UrlAddress.getAuthorizationUrl(String.format(UrlAddress.DEL_TOPIC, "post", topicId), "DELETE", map);
                    } else {
                        url = String.format(UrlAddress.DEL_TOPIC, "post", topicId);
                    }
                    HttpUtils_2.onDelete(url, httpParam, new HttpListener<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject data) {
                            // A network-level success still counts as failure unless the body has
                            // err equal to 0.
                            if (data != null && data.get("err") != null &&
                                    data.get("err").getAsInt() == 0) {
                                dialogWait.cancel();
                                ToastUtils.show("删除成功");
                                l.onSuccess(data);

                            } else {
                                dialogWait.cancel();
                                ToastUtils.showWarningToast("删除失败");
                                l.onFailure(new RuntimeException("Result err is not 0"));
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A request error keeps the wait dialog up, shows a failure icon and
                            // closes it after a delay of 500. A rejected reply closes it at once
                            // and shows a warning toast instead.
                            dialogWait.show("删除失败", false, R.drawable.cst_wait_dialog_failure);
                            dialogWait.delayCancel(500);
                            l.onFailure(e);
                        }
                    });
                }

                @Override
                public void onClickCancel() {

                }
            });

        }
    }

    /**
     * 删除自己评论
     *
     * @param cmt       删除的评论
     * @param isManager 是否管理员
     * @param l         回调
     */
    public static void onDeleteCmt(Activity mActivity, Comment cmt, final boolean isManager, final OnDeleteListener l) {
        // Also requires a comment with a non-empty id; otherwise nothing is shown.
        if (mActivity != null && !mActivity.isFinishing() &&
                cmt != null && !TextUtils.isEmpty(cmt.getId()) && l != null) {
            final String id = cmt.getId();
            final CstWaitDialog dialogWait = new CstWaitDialog(mActivity);
            CstDialog dialog = new CstDialog(mActivity);
            dialog.setTitleImitateIos("提示", "你是否确定删除此楼？");
            dialog.show();
            dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                @Override
                public void onClickSure() {
                    dialogWait.show("正在删除", true, null);
                    HttpParam httpParam = new HttpParam();
                    httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
                    String url = null;
                    if (isManager) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("tk", Constant.userTk);
                        // The comment URL needs only the comment id; managers get it passed
                        // through getAuthorizationUrl, like topics.
                        url = UrlAddress.getAuthorizationUrl(String.format(UrlAddress.DEL_SELF_CMT, id), "DELETE", map);
                    } else {
                        url = String.format(UrlAddress.DEL_SELF_CMT, id);
                    }
                    HttpUtils_2.onDelete(url, httpParam, new HttpListener<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            // Unlike topic deletion, any reply the HTTP layer reports as success
                            // counts as a delete, without checking err.
                            dialogWait.cancel();
                            ToastUtils.show("删除成功");
                            l.onSuccess(result);

                        }

                        @Override
                        public void onFailure(Exception e) {
                            dialogWait.cancel();
                            ToastUtils.showWarningToast("删除失败");
                            l.onFailure(e);
                        }
                    });
                }

                @Override
                public void onClickCancel() {

                }
            });

        }
    }
}
