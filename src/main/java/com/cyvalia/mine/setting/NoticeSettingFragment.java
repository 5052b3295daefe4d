/*
 * Shows the push-notification switches: one master switch and five per-type switches, each backed
 * by a boolean in SettingsProvider. initView reads the six stored flags, sets each button to the
 * negation of its flag, and attaches one shared listener. That listener writes a child flag back
 * as the negation of the new checked state. The master flag isMainSwitcher gates everything: while
 * it is false the children are disabled and forced checked, and child changes are dropped.
 * Flipping the master goes through doRegisterPush, which stores the new flag and, when a device ID
 * exists, registers or unregisters it with the server.
 */
package com.cyvalia.mine.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.widget.CstSwitchButton;
import com.cyvalia.mine.cloudpush.PushUtils;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

/**
 * @文件说明：通知设置
 */
public class NoticeSettingFragment extends BaseFragment {
    private RelativeLayout msgReminderLayout;
    /**
     * Each switch pairs with one of the flags below, and a button is set checked exactly when its
     * stored flag is false, so checked stands for the setting being off.
     */
    private CstSwitchButton swicthBtn;
    private RelativeLayout msgRelyLayout;
    private CstSwitchButton switchReplyBtn;
    private RelativeLayout msgAtmeLayout;
    private CstSwitchButton swicthAtMeBtn;
    private RelativeLayout msgUpLayout;
    private CstSwitchButton swicthUpBtn;
    private RelativeLayout msgNewIncFansLayout;
    private CstSwitchButton swicthNewFansBtn;
    private RelativeLayout msgPrivateMsgLayout;
    private CstSwitchButton swicthPrivateMsgBtn;
    //总开关上一次状态
    private boolean isMainSwitcher;
    //AtMe开关上一次状态
    private boolean isAtmeSwitcher;
    //赞一次状态
    private boolean isUpSwitcher;
    //私信开关上一次状态
    private boolean isPrivateSwitcher;
    //新粉丝提醒上一次状态
    private boolean isNewFansSwitcher;
    //评论开关上一次状态
    private boolean isReplySwitcher;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_setting_fragment, null);
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        if (view != null) {
            msgReminderLayout = (RelativeLayout) view.findViewById(R.id.msg_reminder_layout);
            swicthBtn = (CstSwitchButton) view.findViewById(R.id.swicth_btn);
            msgRelyLayout = (RelativeLayout) view.findViewById(R.id.msg_reply_layout);
            switchReplyBtn = (CstSwitchButton) view.findViewById(R.id.swicth_reply_btn);
            msgAtmeLayout = (RelativeLayout) view.findViewById(R.id.msg_atme_layout);
            swicthAtMeBtn = (CstSwitchButton) view.findViewById(R.id.swicth_at_me_btn);
            msgUpLayout = (RelativeLayout) view.findViewById(R.id.msg_up_layout);
            swicthUpBtn = (CstSwitchButton) view.findViewById(R.id.swicth_up_btn);
            msgNewIncFansLayout = (RelativeLayout) view.findViewById(R.id.msg_new_inc_fans_layout);
            swicthNewFansBtn = (CstSwitchButton) view.findViewById(R.id.swicth_new_fans_btn);
            msgPrivateMsgLayout = (RelativeLayout) view.findViewById(R.id.msg_private_msg_layout);
            swicthPrivateMsgBtn = (CstSwitchButton) view.findViewById(R.id.swicth_private_msg_btn);

            // The six stored flags are cached in fields; the listener and doRegisterPush read and
            // update these copies and write each change back to SettingsProvider.
            isMainSwitcher = SettingsProvider.getPushSwither();
            isAtmeSwitcher = SettingsProvider.getAtmeSwither();
            isUpSwitcher = SettingsProvider.getUpSwither();
            isReplySwitcher = SettingsProvider.getRelpySwither();
            isNewFansSwitcher = SettingsProvider.getNewFansSwither();
            isPrivateSwitcher = SettingsProvider.getPrivateMsgSwither();
            // The master button is set before any listener is attached, so this first state cannot
            // start a push registration; a stored true gives setChecked(false).
            swicthBtn.setChecked(!isMainSwitcher);

            swicthBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            swicthUpBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            swicthNewFansBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            swicthAtMeBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            switchReplyBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            swicthPrivateMsgBtn.setOnCheckedChangeListener(onCheckedChangeListener);

            // With the master on, each child mirrors its negated flag. With it off,
            // closeAllSwither disables and checks the children but leaves their stored flags
            // untouched, so doRegisterPush can restore them later.
            if (isMainSwitcher) {
                swicthAtMeBtn.setChecked(!isAtmeSwitcher);
                swicthUpBtn.setChecked(!isUpSwitcher);
                swicthPrivateMsgBtn.setChecked(!isPrivateSwitcher);
                swicthNewFansBtn.setChecked(!isNewFansSwitcher);
                swicthBtn.setChecked(!isMainSwitcher);
                switchReplyBtn.setChecked(isReplySwitcher ? false : true);
            } else
                closeAllSwither();
        }
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // While the master flag is false, changes on child switches are ignored, so forcing
            // them checked in closeAllSwither does not overwrite their stored flags.
            if (buttonView.getId() != R.id.swicth_btn && !isMainSwitcher) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.swicth_btn:
                    // The master case ignores isChecked and toggles by isMainSwitcher alone, so
                    // the cached flag decides which way the switch goes.
                    doRegisterPush();
                    break;
                case R.id.swicth_at_me_btn:
                    // Checked means off: isChecked true stores false, and the value is persisted
                    // at once.
                    isAtmeSwitcher = isChecked ? false : true;
                    SettingsProvider.seAtmeSwither(isAtmeSwitcher);
                    break;
                case R.id.swicth_reply_btn:
                    isReplySwitcher = isChecked ? false : true;
                    SettingsProvider.setRelpySwitcher(isReplySwitcher);
                    break;
                case R.id.swicth_up_btn:
                    isUpSwitcher = isChecked ? false : true;
                    SettingsProvider.setUpSwither(isUpSwitcher);

                    break;
                case R.id.swicth_new_fans_btn:
                    isNewFansSwitcher = isChecked ? false : true;
                    SettingsProvider.setNewFansSwitcher(isNewFansSwitcher);
                    break;
                case R.id.swicth_private_msg_btn:
                    isPrivateSwitcher = isChecked ? false : true;
                    SettingsProvider.setPrivateMsgSwitcher(isPrivateSwitcher);
                    break;
            }
        }
    };

    /**
     * This method does nothing unless isMainSwitcher is already false, so callers must flip the
     * flag before calling it.
     */
    private void closeAllSwither() {
        if (!isMainSwitcher) {
            swicthAtMeBtn.setEnabled(false);
            swicthNewFansBtn.setEnabled(false);
            swicthPrivateMsgBtn.setEnabled(false);
            swicthUpBtn.setEnabled(false);
            switchReplyBtn.setEnabled(false);
            swicthAtMeBtn.setChecked(true);
            swicthBtn.setChecked(true);
            swicthNewFansBtn.setChecked(true);
            swicthPrivateMsgBtn.setChecked(true);
            swicthUpBtn.setChecked(true);
            switchReplyBtn.setChecked(true);
        }
    }

    /**
     * Only the five child buttons are re-enabled; their checked states are restored separately in
     * doRegisterPush.
     */
    private void enableAll() {
        swicthAtMeBtn.setEnabled(true);
        swicthNewFansBtn.setEnabled(true);
        swicthPrivateMsgBtn.setEnabled(true);
        swicthUpBtn.setEnabled(true);
        switchReplyBtn.setEnabled(true);
    }

    /**
     * 0.点击推送总开关，获取到DeviceID
     * 1.如果DeviceID为Null表示没有获取到，不请求服务器
     * 2.DeviceID不为null，开启时向服务器注册DeviceID，关闭时向服务器解注册
     */
    public void doRegisterPush() {
        // The device ID may be null; then only the local flag changes and no server call is made.
        String id = SettingsProvider.getDeviceID();
        LogUtils.i("devlog", id);
        if (isMainSwitcher) {
            // The flag is cleared before closeAllSwither runs, because that method acts only when
            // the flag is false.
            isMainSwitcher = isMainSwitcher ? false : true;
            closeAllSwither();
            // The new flag is stored at once and is not rolled back if unregistering fails; the
            // callbacks only log.
            SettingsProvider.setPushSwither(isMainSwitcher);
            if (id != null) {
                PushUtils.unregisterPushS(id, new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        LogUtils.i("devlog", object.toString());
                        // A response counts as success only when it has an err field equal to 0;
                        // any other body is just logged.
                        if (object.get("err") != null && object.get("err").getAsInt() == 0) {
                            LogUtils.i("devlog", "解注册服务器成功");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.i("devlog", "解注册服务器失败");

                    }
                });
            }
        } else {
            // Children are restored from the cached flags while isMainSwitcher is still false, so
            // the listener's guard drops any change callback these calls raise instead of
            // rewriting those flags.
            swicthAtMeBtn.setChecked(!isAtmeSwitcher);
            swicthUpBtn.setChecked(!isUpSwitcher);
            swicthPrivateMsgBtn.setChecked(!isPrivateSwitcher);
            swicthNewFansBtn.setChecked(!isNewFansSwitcher);
            switchReplyBtn.setChecked(!isReplySwitcher);
            isMainSwitcher = isMainSwitcher ? false : true;
            enableAll();
            SettingsProvider.setPushSwither(isMainSwitcher);
            if (id != null) {
                PushUtils.registerPushS(id, new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        LogUtils.i("devlog", object.toString());
                        if (object.get("err") != null && object.get("err").getAsInt() == 0) {
                            LogUtils.i("devlog", "注册服务器成功");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.i("devlog", "注册服务器失败");
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same page name, so the analytics
        // library can pair them as one visit.
        MobclickAgent.onPageStart("通知设置"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知设置");

    }
}
