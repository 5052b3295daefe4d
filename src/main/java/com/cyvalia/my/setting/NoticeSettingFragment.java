/*
 * Shows six notification switches, a master push switch and five per-type switches, whose checked
 * state is the inverse of the on/off flags kept in SettingsProvider. initView reads all the flags
 * and attaches one shared listener. It then either mirrors the per-type flags or, when push is
 * off, locks the per-type switches checked and disabled. Per-type changes are written straight
 * back to SettingsProvider. A master change goes through doRegisterPush, which flips the master
 * flag, locks or unlocks the others, stores the flag and registers or unregisters the device ID
 * with the push server.
 */
package com.cyvalia.my.setting;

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
import com.cyvalia.mine.cloudpush.PushUtils;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

public class NoticeSettingFragment extends BaseFragment {

    private RelativeLayout msgReminderLayout;
    private SwitchButton swicthBtn;

    private RelativeLayout msgRelyLayout;
    private SwitchButton switchReplyBtn;

    private RelativeLayout msgAtmeLayout;
    private SwitchButton swicthAtMeBtn;

    private RelativeLayout msgUpLayout;
    private SwitchButton swicthUpBtn;

    private RelativeLayout msgNewIncFansLayout;
    private SwitchButton swicthNewFansBtn;

    private RelativeLayout msgPrivateMsgLayout;
    private SwitchButton swicthPrivateMsgBtn;

    /**
     * In-memory copies of the stored flags; true means that notification is on, which the switches
     * show as unchecked.
     */
    private boolean isReplySwitcher;
    private boolean isAtmeSwitcher;
    private boolean isUpSwitcher;
    private boolean isNewFansSwitcher;
    private boolean isPrivateSwitcher;
    /**
     * Master push flag; when false the five per-type switches are disabled and shown checked,
     * while their own stored flags stay as they were.
     */
    private boolean isMainSwitcher;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.notice_setting_fragment, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        if (view != null) {
            msgReminderLayout = (RelativeLayout) view.findViewById(R.id.msg_reminder_layout);
            swicthBtn = (SwitchButton) view.findViewById(R.id.swicth_btn);
            
            msgRelyLayout = (RelativeLayout) view.findViewById(R.id.msg_reply_layout);
            switchReplyBtn = (SwitchButton) view.findViewById(R.id.swicth_reply_btn);

            msgAtmeLayout = (RelativeLayout) view.findViewById(R.id.msg_atme_layout);
            swicthAtMeBtn = (SwitchButton) view.findViewById(R.id.swicth_at_me_btn);

            msgUpLayout = (RelativeLayout) view.findViewById(R.id.msg_up_layout);
            swicthUpBtn = (SwitchButton) view.findViewById(R.id.swicth_up_btn);

            msgNewIncFansLayout = (RelativeLayout) view.findViewById(R.id.msg_new_inc_fans_layout);
            swicthNewFansBtn = (SwitchButton) view.findViewById(R.id.swicth_new_fans_btn);

            msgPrivateMsgLayout = (RelativeLayout) view.findViewById(R.id.msg_private_msg_layout);
            swicthPrivateMsgBtn = (SwitchButton) view.findViewById(R.id.swicth_private_msg_btn);

            // Flags are read before any switch is set, since every checked state below is derived
            // from them.
            isMainSwitcher = SettingsProvider.getPushSwither();
            isNewFansSwitcher = SettingsProvider.getNewFansSwither();
            isUpSwitcher = SettingsProvider.getUpSwither();
            isReplySwitcher = SettingsProvider.getRelpySwither();
            isAtmeSwitcher = SettingsProvider.getAtmeSwither();
            isPrivateSwitcher = SettingsProvider.getPrivateMsgSwither();
            
            // Switches are inverted: a checked switch means the notification is off.
            swicthBtn.setChecked(!isMainSwitcher);
            // The master switch was set before its listener was attached, so that first setChecked
            // does not reach doRegisterPush and change push registration.
            swicthBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            swicthUpBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            swicthNewFansBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            switchReplyBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            swicthAtMeBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            swicthPrivateMsgBtn.setOnCheckedChangeListener(onCheckedChangeListener);
            
            // Listeners are already attached here, so these calls reach the shared listener, which
            // stores back the value just read; for example, a stored reply flag of true gives
            // setChecked(false), and the listener writes true again.
            if (isMainSwitcher) {
                swicthAtMeBtn.setChecked(!isAtmeSwitcher);
                swicthUpBtn.setChecked(!isUpSwitcher);
                swicthPrivateMsgBtn.setChecked(!isPrivateSwitcher);
                swicthNewFansBtn.setChecked(!isNewFansSwitcher);
                swicthBtn.setChecked(!isMainSwitcher);
                switchReplyBtn.setChecked(!isReplySwitcher);
            } else  {
                // Master off: the per-type switches are disabled before being checked, so the
                // listener ignores them and their stored choices survive until push is turned back
                // on.
                closeAllSwither();
            }
        }
    }

    /**
     * Acts only when isMainSwitcher is already false, so callers must clear the flag first.
     * Disabling comes before setChecked(true) so the shared listener returns early for those five
     * switches and does not store false for them.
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
     * Re-enables only the five per-type switches. Callers restore checked states first, while the
     * switches are still disabled, so those restores do not trigger writes.
     */
    private void enableAll() {
        swicthAtMeBtn.setEnabled(true);
        swicthNewFansBtn.setEnabled(true);
        swicthPrivateMsgBtn.setEnabled(true);
        swicthUpBtn.setEnabled(true);
        switchReplyBtn.setEnabled(true);
    }
    
    /**
     * One listener is shared by all six switches and dispatched by view id. Each stored flag is the
     * negation of isChecked: checked stores false (off), unchecked stores true.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Disabled switches are skipped; closeAllSwither and doRegisterPush rely on this to
            // change checked states on screen without touching the stored flags.
            if (!buttonView.isEnabled()) {
                return;
            }
            switch (buttonView.getId()) {
            case R.id.swicth_reply_btn:
                isReplySwitcher = isChecked?false:true;
                SettingsProvider.setRelpySwitcher(isReplySwitcher);
                break;
            case R.id.swicth_up_btn:
                isUpSwitcher = isChecked?false:true;
                SettingsProvider.setUpSwither(isUpSwitcher);
                break;
            case R.id.swicth_new_fans_btn:
                isNewFansSwitcher = isChecked?false:true;
                SettingsProvider.setNewFansSwitcher(isNewFansSwitcher);
                break;
            case R.id.swicth_at_me_btn:
                isAtmeSwitcher = isChecked?false:true;
                SettingsProvider.seAtmeSwither(isAtmeSwitcher);
                break;
            case R.id.swicth_private_msg_btn:
                isPrivateSwitcher = isChecked?false:true;
                SettingsProvider.setPrivateMsgSwitcher(isPrivateSwitcher);
                break;
            // isChecked is not read for the master switch; doRegisterPush flips the in-memory
            // isMainSwitcher, so the outcome depends on that flag matching what the switch shows.
            case R.id.swicth_btn:
                doRegisterPush();
                break;
            default:
                break;
            }
        }
    };

    public void doRegisterPush() {
        // A null device ID skips only the server call; the local flag and switches still change.
        String id = SettingsProvider.getDeviceID();
        LogUtils.i("settings_debug", id);
        if (isMainSwitcher) {
            // This always yields false here. It must happen before closeAllSwither, which does
            // nothing while the flag is true.
            isMainSwitcher = isMainSwitcher ? false : true;
            closeAllSwither();
            SettingsProvider.setPushSwither(isMainSwitcher);
            if (id != null) {
                PushUtils.unregisterPushS(id, new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        LogUtils.i("settings_debug", data.toString());
                        // The reply counts as success only when it has an err field equal to 0;
                        // either way the result is only logged, and the local flag and switches
                        // are left as already set.
                        if (data.get("err") != null && data.get("err").getAsInt() == 0) {
                            LogUtils.i("settings_debug", "解注册服务器成功");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request is only logged; push stays off locally.
                        LogUtils.i("settings_debug", "解注册服务器失败");
                    }
                });
            }
        } else {
            // These run while the per-type switches are still disabled, so the listener ignores
            // them; for example, a stored up flag of false shows the up switch checked again.
            swicthAtMeBtn.setChecked(!isAtmeSwitcher);
            swicthUpBtn.setChecked(!isUpSwitcher);
            swicthPrivateMsgBtn.setChecked(!isPrivateSwitcher);
            swicthNewFansBtn.setChecked(!isNewFansSwitcher);
            switchReplyBtn.setChecked(!isReplySwitcher);

            isMainSwitcher = isMainSwitcher ? false : true;
            // Enabled only after the restore above so those setChecked calls stay silent.
            enableAll();

            SettingsProvider.setPushSwither(isMainSwitcher);
            if (id != null) {
                PushUtils.registerPushS(id, new HttpListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        LogUtils.i("settings_debug", data.toString());
                        if (data.get("err") != null && data.get("err").getAsInt() == 0) {
                            LogUtils.i("settings_debug", "注册服务器成功");
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.i("settings_debug", "注册服务器失败");
                    }
                });
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking; the start here pairs with onPageEnd under the same page name in
        // onPause.
        MobclickAgent.onPageStart("通知设置");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知设置");
    }
}
