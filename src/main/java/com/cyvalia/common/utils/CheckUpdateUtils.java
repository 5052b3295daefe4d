/*
 * Checks the server for a newer app build and hands the download to UpgradeService. checkUpdate
 * fetches the update record and reports it to a caller-supplied listener, so the caller decides
 * what to do and can pass the record on to startUpdate. onCheckUpdate runs the whole flow itself:
 * it compares the server version code with the installed one, shows a confirm dialog and starts
 * the service when the user confirms. Both launch paths put the version name and download URL
 * under the same two extra keys.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.UpdateBean;
import com.cyvalia.common.model.login.UpdateBeanData;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.mine.setting.UpgradeService;

/**
 * 检查升级工具类
 */
public class CheckUpdateUtils {

    /**
     * 检查是否有更新
     */
    public static void checkUpdate(final OnCheckUpDateListener listener) {
        HttpUtils_2.onGetJsonObject(UrlAddress.CHECK_UPDATE_URL, UpdateBeanData.class, new HttpListener<UpdateBeanData>() {
            @Override
            public void onSuccess(UpdateBeanData object) {
                // An err of 0 marks a valid response; a null body or any other err code becomes a
                // failure, so the listener still hears back.
                if (object != null && object.getErr() == 0) {
                    listener.onSuccess(object.getDatum());
                } else {
                    listener.onFailed(new RuntimeException("检查更新失败"));
                }
            }

            @Override
            public void onFailure(Exception exception) {
                listener.onFailed(exception);
            }
        });
    }

    //检查更新
    public static void onCheckUpdate(final Context context) {

        HttpUtils_2.onGetJsonObject(UrlAddress.CHECK_UPDATE_URL, UpdateBeanData.class, new HttpListener<UpdateBeanData>() {
            @Override
            public void onSuccess(UpdateBeanData object) {
                if (object != null && object.getErr() == 0) {
                    final UpdateBean updateBean = object.getData();
                    // Only a strictly higher server version code prompts the user; for example,
                    // server 12 against installed 12 returns silently.
                    if (updateBean == null || updateBean.getVerCode() <= AppUtils.getVersionCode()) {
                        return;
                    }

                    final CstDialog cstDialog = new CstDialog(context);
                    cstDialog.setSure("升级");
                    cstDialog.setTitleImitateIos("提示", updateBean.getUpdateInfo() + "");
                    cstDialog.show();
                    cstDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                        @Override
                        public void onClickSure() {
                            Intent intent = new Intent(context, UpgradeService.class);
                            intent.putExtra("ver_name", updateBean.getVerName());
                            intent.putExtra("apk_url", updateBean.getDlUrl());
                            context.startService(intent);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }

            // Network errors are ignored, so this variant gives no feedback when the check cannot
            // run.
            @Override
            public void onFailure(Exception exception) {

            }
        });


    }

    //开始升级
    public static void startUpdate(final UpdateBean updateBean, final Activity activity) {
        // If either argument is null, nothing happens and the service is not started.
        if (updateBean == null || activity == null)
            return;
        Intent intent = new Intent(activity, UpgradeService.class);
        intent.putExtra("ver_name", updateBean.getVerName());
        intent.putExtra("apk_url", updateBean.getDlUrl());
        activity.startService(intent);
    }

    public interface OnCheckUpDateListener {
        void onSuccess(UpdateBean updateBean);

        void onFailed(Exception e);
    }

}
