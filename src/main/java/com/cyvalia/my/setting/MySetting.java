/*
 * Runs the settings screen: password reset, notification and privacy settings, feedback, about,
 * update check, cache clearing and logout. onCreate builds the logout and upgrade dialogs, sets
 * the layout, and then initViews finds the rows and routes their clicks to one shared listener
 * that switches on the view id. When Constant.isLogin is false, the rows that need an account are
 * hidden and the logout button is grayed out. Confirming logout clears the session, hides those
 * rows, unregisters the device from push and leaves the screen. An update check stores the
 * server's UpdateBean, which the upgrade dialog's confirm button later passes to UpgradeService.
 */
package com.cyvalia.my.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.my.UpdateBean;
import com.cyvalia.common.model.my.UpdateBeanData;
import com.cyvalia.common.utils.AppUtils;
import com.cyvalia.common.utils.CacheUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.my.MyHelper;
import com.cyvalia.mine.cloudpush.PushUtils;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class MySetting extends Activity {

    private ImageButton mBackButton;
    private RelativeLayout mResetPasswordLayout;
    private RelativeLayout mFeedbackLayout;
    private RelativeLayout mAboutUsLayout;
    private RelativeLayout mAboutusLayout;
    private RelativeLayout mCheckUpdateLayout;
    private RelativeLayout mClearCachelayout;
    private Button mSettingLogout;

    private RelativeLayout msgReminderLayout;

    /**
     * 隐私设置
     */
    private RelativeLayout mPrivacySettingLayout;
    private SwitchButton mSwichBtn;

    private TextView mCacheSize;
    private CstWaitDialog waitDialog;
    /**
     * 检查更新 提示框
     */
    private CstDialog mCheckUpdata;
    /**
     * 升级对象
     */
    private UpdateBean mUpdataBean;

    /**
     * 个人用户信息
     */
    private UserBean mUserBean;
    /**
     * 退出确认框
     */
    private CstDialog mLogoutDialog;
    /**
     * Separator lines that hideView removes along with the rows that need an account.
     */
    private View divider1, divider2, divider3;
    /**
     * 退出登录
     */
    private CstDialog.CstDialogOnClickListener cstDialogOnClickListener = new CstDialog.CstDialogOnClickListener() {
        @Override
        public void onClickSure() {
            MyHelper.onLogout();// 退出帐号，清空相关信息等
            hideView();// 隐藏控件

            // The null check is redundant, since TextUtils.isEmpty already treats null as empty.
            // Without a device id, no unregister request is sent.
            String deviceId = SettingsProvider.getDeviceID();
            if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
                PushUtils.unregisterPushS(deviceId, new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // Success is logged only when the response has an "err" field equal to 0;
                        // any other response is ignored.
                        if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0){
                            LogUtils.i("hewei", "解注册服务器成功");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.i("hewei", "解注册服务器失败");
                    }
                });
            }

            // Runs right after the unregister request is started, without waiting for its
            // callback, so the request's outcome is only logged.
            onBackPressed();
        }

        @Override
        public void onClickCancel() {

        }
    };
    private Boolean IsShowMsg = true;

    /**
     * 点击事件监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {

                // 返回
                case R.id.act_setting_ib_back:
                    onBackPressed();
                    break;

                // 提醒设置
                case R.id.msg_reminder_layout:
                    JumpUtils.toNoticeSettingActivity(MySetting.this);
                    break;

                // 重置密码
                case R.id.activity_setting_token_layout:
                    jumpToActivity(ResetPassword.class);
                    break;

                // 反馈
                case R.id.activity_setting_fankui_layout:
                    // Feedback opens only when a user bean was loaded in onCreate. Otherwise the
                    // tap does nothing, and mUserBean is not re-read while this activity lives.
                    if (mUserBean != null) {
                        intent = new Intent();
                        FeedbackAgent agent = new FeedbackAgent(MySetting.this);
                        // Feedback gets the id of the Umeng default conversation so it can open
                        // that thread.
                        String conversation_id = agent.getDefaultConversation().getId();
                        intent.putExtra("conversation_id", conversation_id);
                        intent.setClass(MySetting.this, Feedback.class);

                        startActivity(intent);
                    }

                    break;

                // 关于
                case R.id.activity_setting_about_us_layout:
                    jumpToActivity(AboutUs.class);
                    break;

                // 检查更新
                case R.id.check_update_layout:
                    // A manual check passes true so the user sees progress, "already latest" and
                    // failure toasts.
                    checkUpdate(true);
                    break;

                // 清楚缓存
                case R.id.clear_cache_layout:
                    onClickCache();
                    break;

                // 退出登录
                case R.id.setting_logout_btn:
                    // The dialog is created in onCreate, so it is never null once the screen
                    // exists; the actual logout runs in cstDialogOnClickListener.onClickSure.
                    mLogoutDialog.show();
                    break;

                // 隐私设置
                case R.id.activity_setting_privacy_layout:
                    JumpUtils.toPrivacySettingActivity(MySetting.this);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 更新操作对话框
     */
    private CstDialog.CstDialogOnClickListener checkUpdateListener = new CstDialog.CstDialogOnClickListener() {
        @Override
        public void onClickSure() {
            // mUpdataBean is set by checkUpdate's success callback. The dialog is shown only after
            // it is set, but the null check guards a tap that comes before any result.
            if (mUpdataBean != null) {
                Intent intent = new Intent(MySetting.this, UpgradeService.class);

                intent.putExtra("ver_name", mUpdataBean.getVerName());
                intent.putExtra("apk_url", mUpdataBean.getDlUrl());

                // Downloading and installing happen in UpgradeService, which gets the version name
                // and the download URL as extras.
                startService(intent);
            }

        }

        @Override
        public void onClickCancel() {
        }
    };

    /**
     * 未登录状态，隐藏控件
     */
    private void hideView() {
        // Each view is null-checked because the dialog callback and initViews can both call this
        // method.
        if (mResetPasswordLayout != null) {
            mResetPasswordLayout.setVisibility(View.GONE);
        }
        if (mPrivacySettingLayout != null) {
            mPrivacySettingLayout.setVisibility(View.GONE);
        }
        if (msgReminderLayout != null) {
            msgReminderLayout.setVisibility(View.GONE);
        }
        if (divider1 != null) {
            divider1.setVisibility(View.GONE);
        }
        if (divider2 != null) {
            divider2.setVisibility(View.GONE);
        }
        if (divider3 != null) {
            divider3.setVisibility(View.GONE);
        }
    }

    private void onClickCache() {
        // The wait dialog is created on first use and reused on later taps.
        if (waitDialog == null) {
            waitDialog = new CstWaitDialog(MySetting.this);
        }

        waitDialog.show("正在清除缓存...", true, null);

        // The Handler is created on the main thread, so this Runnable runs there after a fixed
        // 1000 ms delay. The cache is cleared on that thread even if the screen is closing, but
        // the dialog update is skipped in that case so it does not touch a finishing activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CacheUtils.onClearCache();
                if (isFinishing()) {
                    return;
                }
                waitDialog.show("清除成功", false, R.drawable.cst_wait_dialog_success);
                // Shows the success state and closes it 500 ms later.
                waitDialog.delayCancel(500);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. Later changes to the stored user bean are not seen until the activity is
        // created again.
        mUserBean = SettingsProvider.getUserBean();

        // Both dialogs are built before setContentView; they do not depend on the layout, and they
        // must exist before any click can reach them.
        mLogoutDialog = new CstDialog(this);
        mLogoutDialog.setTitleImitateIos("提示", "您确定要退出登录？");
        mLogoutDialog.setCstDialogOnClickListener(cstDialogOnClickListener);

        mCheckUpdata = new CstDialog(this);
        mCheckUpdata.setSure("升级");
        mCheckUpdata.setTitleImitateIos("提示", getResources().getString(R.string.dialog_find_new_ver));
        mCheckUpdata.setCstDialogOnClickListener(checkUpdateListener);
        setContentView(R.layout.setting_layout);

        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
    }

    /**
     * 跳转
     *
     * @param cl 目标类
     */
    public void jumpToActivity(Class cl) {
        if (cl != null) {
            Intent intent = new Intent(MySetting.this, cl);
            startActivity(intent);
        }

    }

    /**
     * 设置点击事件
     *
     * @param v
     */
    public void setOnclick(View v) {
        if (v != null) {
            v.setOnClickListener(onClickListener);
        }
    }

    /**
     * 初始化界面
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {

        //头部返回
        mBackButton = (ImageButton) findViewById(R.id.act_setting_ib_back);
        //修改密码
        mResetPasswordLayout = (RelativeLayout) findViewById(R.id.activity_setting_token_layout);
        //意见反馈
        mFeedbackLayout = (RelativeLayout) findViewById(R.id.activity_setting_fankui_layout);
        //关于我们
        mAboutUsLayout = (RelativeLayout) findViewById(R.id.activity_setting_about_us_layout);
        //检查更新
        mCheckUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);
        //清楚缓存
        mClearCachelayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        //缓存大小显示
        mCacheSize = (TextView) findViewById(R.id.cache_size);
        //退出登录
        mSettingLogout = (Button) findViewById(R.id.setting_logout_btn);

        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);

        // 提醒设置
        msgReminderLayout = (RelativeLayout) findViewById(R.id.msg_reminder_layout);
        // These two rows are dereferenced without a null check, so the layout must contain them.
        // The other rows go through setOnclick, which skips nulls.
        msgReminderLayout.setOnClickListener(onClickListener);

        mCacheSize.setVisibility(View.VISIBLE);

        // 隐私设置
        mPrivacySettingLayout = (RelativeLayout) findViewById(R.id.activity_setting_privacy_layout);
        mPrivacySettingLayout.setOnClickListener(onClickListener);


        // 未登录状态，隐藏控件等
        if (!Constant.isLogin && mResetPasswordLayout != null) {
            hideView();
        }

        setOnclick(mBackButton);
        setOnclick(mResetPasswordLayout);
        setOnclick(mFeedbackLayout);
        setOnclick(mAboutUsLayout);
        setOnclick(mCheckUpdateLayout);
        setOnclick(mClearCachelayout);
        setOnclick(mSettingLogout);

        // Runs after setOnclick on purpose: Android's setOnClickListener makes a view clickable
        // again, so making the button unclickable earlier would be undone.
        if (!Constant.isLogin) {
            mSettingLogout.setClickable(false);
            mSettingLogout.setBackgroundResource(R.drawable.btn_5_gray_bg);
        }
    }


    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page tracking; the page name must match the one passed to onPageEnd in
        // onPause so the two calls form a pair.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("设置");
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("设置");
    }

    /**
     * 检测更新
     */
    public void checkUpdate(final boolean isToast) {
        // isToast controls only the messages the user sees. A silent check (false) still shows the
        // upgrade dialog when a newer version exists.
        if (isToast) {
            ToastUtils.show("正在检查更新，请稍后...");
        }

        String url = UrlAddress.CHECK_UPDATE_URL;
        HttpUtils_2.onGetJsonObject(url,UpdateBeanData.class,new HttpListener<UpdateBeanData>() {

            @Override
            public void onSuccess(UpdateBeanData data) {
                LogUtils.e("zxj", "更新: " + data);
                LogUtils.e("zxj", "更新: " + data);
                // A null response or a nonzero err ends here with no message, even when isToast is
                // true.
                if (data != null && data.getErr() == 0) {
                    mUpdataBean = data.getData();
                    if (mUpdataBean != null) {
                        // Compares integer version codes. For example, a server code of 12 against
                        // an installed 11 shows the upgrade dialog, while 11 against 11 shows
                        // "already latest" only when isToast is true.
                        if (mCheckUpdata != null && mUpdataBean.getVerCode() > AppUtils.getVersionCode()) {
                            mCheckUpdata.show();
                        } else if (isToast) {
                            ToastUtils.show("当前已是最新版本");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isToast) {
                    ToastUtils.show("检查更新失败");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Result code 13 is set whenever Constant.isLogin is false when the user leaves, including
        // right after a logout, if that logout cleared the flag.
        if (!Constant.isLogin) {
            setResult(13);
        }
        super.onBackPressed();
    }
}
