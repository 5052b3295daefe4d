/*
 * Builds the main settings screen: entries routed through one onClick switch to account, notices,
 * feedback, cache clearing, about, update check and logout. initView creates the three dialogs
 * before bindViews wires the listeners, so every handler finds its dialog already built.
 * checkUpdate fills mUpdateBean before showing the update dialog, and that dialog's confirm button
 * starts the download from this bean. Logging out clears the login state, returns to MainActivity
 * and unregisters the device ID from push.
 */
package com.cyvalia.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.login.UpdateBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.AppUtils;
import com.cyvalia.common.utils.CheckUpdateUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.common.widget.CstDrawableTextView;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.cloudpush.PushUtils;
import com.google.gson.JsonObject;
import com.umeng.fb.FeedbackAgent;

/**
 * @文件说明：设置界面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private CstDrawableTextView mAccountTv;
    private CstDrawableTextView mNoticeSetTv;
    private CstDrawableTextView mFeedbackTv;
    private RelativeLayout mCacheClearLayout;
    private CstDrawableTextView mCacheMout;
    private CstDrawableTextView mAboutUs;
    private CstDrawableTextView mCheckUpdate;
    private Button mBtnLogin;
    private CstWaitDialog mClearCacheDialog;
    private CstDialog mCheckUpdateDialog;
    private CstDialog mLoginOutDialog;
    private UpdateBean mUpdateBean;


    /**
     * Every view is looked up before registerListener runs, since that method dereferences each of
     * them.
     */
    private void bindViews(View view) {

        mAccountTv = (CstDrawableTextView) view.findViewById(R.id.account_tv);
        mNoticeSetTv = (CstDrawableTextView) view.findViewById(R.id.notice_set_tv);
        mFeedbackTv = (CstDrawableTextView) view.findViewById(R.id.feedback_tv);
        mCacheClearLayout = (RelativeLayout) view.findViewById(R.id.cache_clear_layout);
        mCacheMout = (CstDrawableTextView) view.findViewById(R.id.cache_mout);
        mAboutUs = (CstDrawableTextView) view.findViewById(R.id.about_us);
        mCheckUpdate = (CstDrawableTextView) view.findViewById(R.id.check_update);
        mBtnLogin = (Button) view.findViewById(R.id.btn_login_out);

        setVisible(mAccountTv, true);
        setVisible(mNoticeSetTv, true);
        registerListener();
    }

    private void registerListener() {
        //账户安全
        mAccountTv.setOnClickListener(this);
        //通知设置
        mNoticeSetTv.setOnClickListener(this);
        //意见反馈
        mFeedbackTv.setOnClickListener(this);
        mCacheClearLayout.setOnClickListener(this);
        mAccountTv.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);

    }

    /**
     * Each dialog is built only while its field is null, so later initView calls reuse the
     * existing instances and their listeners.
     */
    private void initDialog() {
        if (mClearCacheDialog == null) {
            mClearCacheDialog = new CstWaitDialog((getActivity()));
        }
        if(mCheckUpdateDialog==null){
            mCheckUpdateDialog=new CstDialog(getActivity());
            mCheckUpdateDialog.setSure("升级");
            mCheckUpdateDialog.setTitleImitateIos("提示","发现新版本，建议立即更新");
            mCheckUpdateDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                @Override
                public void onClickSure() {
                    // mUpdateBean is set by checkUpdate just before this dialog is shown, so
                    // confirming uses the version just fetched.
                    CheckUpdateUtils.startUpdate(mUpdateBean,getActivity());
                }

                @Override
                public void onClickCancel() {

                    // Dismissal is skipped if the dialog is not showing, the fragment has no
                    // activity, or the activity is finishing.
                    if (mCheckUpdateDialog!=null&&getActivity()!=null&&mCheckUpdateDialog.isShowing()&&!getActivity().isFinishing()){
                        mCheckUpdateDialog.dismiss();
                    }
                }
            });
        }
        if(mLoginOutDialog==null){

            mLoginOutDialog=new CstDialog(getActivity());
            mLoginOutDialog.setSure("退出");
            mLoginOutDialog.setTitleImitateIos("确认退出","");
            mLoginOutDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                @Override
                public void onClickSure() {
                    // 注销登录状态
                    LoginUtils.logout();
                    // The button is disabled and greyed so logout cannot be started twice before
                    // the screen goes away.
                    mBtnLogin.setEnabled(false);
                    mBtnLogin.setBackgroundResource(R.color.gray0);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the back stack,
                    // the activities above it, this settings screen included, are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);

                    // The unregister request is sent after navigation has started; its result is
                    // only logged and never shown to the user.
                    String id = SettingsProvider.getDeviceID();
                    PushUtils.unregisterPushS(id, new HttpListener<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject object) {
                            // The body is checked for null before err is read; success means err
                            // is present and equals 0.
                            if (object!=null){
                                if (object.get("err") != null && object.get("err").getAsInt() == 0) {
                                    LogUtils.i("devlog", "解注册服务器成功");
                                }
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.i("devlog", "解注册服务器失败");

                        }
                    });
                }

                @Override
                public void onClickCancel() {
                    if (mLoginOutDialog !=null&&getActivity()!=null&&mLoginOutDialog.isShowing()&&!getActivity().isFinishing()){
                        mLoginOutDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment, null);
    }


    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        initDialog();
        if (view != null) {
            bindViews(view);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_tv: // 账号与安全
                JumpUtils.toAccountSaftyActivity(getActivity());
                break;
            case R.id.notice_set_tv: // 通知设置
                JumpUtils.toNoticeSetting(getActivity());
                break;
            case R.id.feedback_tv: // 意见反馈
                // Feedback opens only when UserInfoUtils returns a user bean and an activity is
                // attached; FeedbackAgent's default conversation id goes along as the
                // conversation_id extra.
                UserBean bean = UserInfoUtils.getUserBean();
                if (bean != null && getActivity() != null) {
                    Intent mIntent = new Intent();
                    FeedbackAgent mAgent = new FeedbackAgent(getActivity());
                    String conversationId = mAgent.getDefaultConversation().getId();
                    mIntent.putExtra("conversation_id", conversationId);
                    mIntent.setClass(getActivity(), Feedback.class);
                    getActivity().startActivity(mIntent);
                }
                break;
            case R.id.cache_clear_layout: // 清理缓存
                clearCache();
                break;
            case R.id.about_us: // 关于我们
                JumpUtils.toAboutAus(getActivity());
                break;
            case R.id.check_update: // 检查更新
                checkUpdate();
                break;
            case R.id.btn_login_out:
                // If the dialog is already visible the show is skipped, so repeated taps do not
                // stack it.
                if (mLoginOutDialog != null && !mLoginOutDialog.isShowing()) {
                    mLoginOutDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        ToastUtils.show("正在检查更新，请稍后...");
        // 检测更新
        CheckUpdateUtils.checkUpdate(new CheckUpdateUtils.OnCheckUpDateListener() {
            @Override
            public void onSuccess(UpdateBean bean) {
                // A null bean is dropped silently. Otherwise the server version code is compared
                // with the installed one: 12 against 11 shows the dialog with the bean's update
                // text, while 11 against 11 shows the up-to-date toast.
                if (bean != null) {
                    mUpdateBean=bean;
                    int versionCode = AppUtils.getVersionCode();
                    if (bean != null && bean.getVerCode() > versionCode) {
                        if (mCheckUpdateDialog != null && !mCheckUpdateDialog.isShowing()) {
                            // Appending an empty string turns a null update text into the text
                            // "null" instead of passing null.
                            mCheckUpdateDialog.setTitleImitateIos("提示", bean.getUpdateInfo() + "");
                            mCheckUpdateDialog.show();
                        }
                    } else {
                        ToastUtils.showWarningToast("当前版本已经最新");
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtils.i("devlog", "e:" + e);
                ToastUtils.showWarningToast("检查更新失败");

            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        if (mClearCacheDialog != null) {
            // The wait dialog shows for 1000 ms, then switches to the success text and calls
            // delayCancel(800).
            mClearCacheDialog.show("正在清除缓存", true, null);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run returns early once the fragment has lost its activity or the
                // activity is finishing, so the dialog is not touched on a dead window.
                if (mClearCacheDialog == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mClearCacheDialog.show("清除成功", false, null);
                mClearCacheDialog.delayCancel(800);
            }
        }, 1000);
    }
}
