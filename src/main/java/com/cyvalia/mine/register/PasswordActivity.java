/*
 * Password-recovery screen that hosts PasswordFragment and owns the submit action. onCreate builds
 * the wait dialog and keeps the fragment so the banner's "提交" button can ask it for an HttpParam.
 * When the fragment returns a non-null HttpParam, progress is shown and the request goes to
 * LoginUtils.setPassword. On success the user is sent to the login screen; on failure a retry
 * message is shown.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.mine.login.LoginRegisterBaseActivity;

public class PasswordActivity extends LoginRegisterBaseActivity {
    /**
     * Assigned in onCreate; the submit handler checks it for null before use.
     */
    PasswordFragment fragment;
    private CstWaitDialog cstWaitDialog;
    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "找回密码", null);
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            topBanner.setRight(null, "提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null) {
                        HttpParam httpParam = fragment.getParam();
                        // A null HttpParam means nothing is sent and no dialog appears.
                        if (httpParam != null) {
                            cstWaitDialog.show("正在提交...", true, null);
                            LoginUtils.setPassword(httpParam, new LoginUtils.OnLoadListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    // Any result object counts as success; its content is not
                                    // inspected.
                                    cstWaitDialog.show("修改成功！", false, null);
                                    cstWaitDialog.delayCancel(800);
                                    // The jump to login starts right away, without waiting for the
                                    // 800 delay given to the dialog.
                                    JumpUtils.toLoginActivity(PasswordActivity.this);
                                }

                                @Override
                                public void onFailed(Exception e) {
                                    cstWaitDialog.show("修改失败，请重试！", false, null);
                                    cstWaitDialog.delayCancel(800);
                                }
                            });
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The submit listener reads this dialog only when clicked, so it must be created here,
        // before any banner tap.
        cstWaitDialog = new CstWaitDialog(this);
        // The fragment gets no arguments; the reference is kept so the banner can call getParam on
        // it.
        replace(fragment = (PasswordFragment) Fragment
                .instantiate(FansApplication.getInstance(), PasswordFragment.class.getName(), null));
    }
}
