/*
 * Checks the server for a newer app version and offers to install it. onCheckUpdate fetches update
 * data asynchronously and compares the server version code with the installed one. When the
 * server's code is higher, it shows a dialog with the release notes. Pressing the confirm button
 * starts UpgradeService with the version name and download URL. Request failures and cancelled
 * dialogs do nothing.
 */
package com.cyvalia.common.utils;

import android.content.Context;
import android.content.Intent;

import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.my.UpdateBean;
import com.cyvalia.common.model.my.UpdateBeanData;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.my.setting.UpgradeService;

/**
 * 检查升级的类
 */
public class UpdateUtils {

    /**
     * The context is used both to build the dialog and to start the service, possibly long after
     * this call returns.
     */
    public static void onCheckUpdate(final Context context) {

        HttpUtils_2.onGetJsonObject(UrlAddress.CHECK_UPDATE_URL, UpdateBeanData.class, new HttpListener<UpdateBeanData>() {
            @Override
            public void onSuccess(UpdateBeanData data) {
                    // Only a reply with err 0 is acted on; anything else is ignored without a
                    // message.
                    if (data != null && data.getErr() == 0) {
                        final UpdateBean updateBean = data.getData();
                        // The comparison is strict: server 12 against installed 12 shows nothing,
                        // and 13 against 12 shows the dialog.
                        if (updateBean != null && updateBean.getVerCode() > AppUtils.getVersionCode()) {
                            //升级
                            LogUtils.i("zxj","updateBean.getVerCode() : " + updateBean.getVerCode());
                            LogUtils.i("zxj","AppUtils.getVersionCode() : " + AppUtils.getVersionCode());
                            CstDialog dialog = new CstDialog(context);
                            dialog.setSure("升级");
                            // Concatenating with "" turns a null update text into the string
                            // "null" instead of passing null.
                            dialog.setTitleImitateIos("提示", "" + updateBean.getUpdateInfo());
                            dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                                @Override
                                public void onClickSure() {
                                    if (updateBean != null) {
                                        // The service gets the version name under "ver_name" and
                                        // the APK location under "apk_url".
                                        Intent intent = new Intent(context, UpgradeService.class);
                                        intent.putExtra("ver_name", updateBean.getVerName());
                                        intent.putExtra("apk_url", updateBean.getDlUrl());
                                        context.startService(intent);
                                    }
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                            dialog.show();
                        }
                    }
            }

            // Failures are swallowed, so the user sees nothing when the check cannot reach the
            // server.
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
