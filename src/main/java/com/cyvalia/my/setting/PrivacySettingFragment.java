/*
 * Shows one switch for messages from strangers and a link to the blocked list. The switch starts
 * as the inverse of Constant.isAllowedStrangerMsg. Each change sends the inverse of its checked
 * state to ImMsgRecvConfigUtils, and tapping the list text opens the blacklist activity.
 */
package com.cyvalia.my.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.ImMsgRecvConfigUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class PrivacySettingFragment extends BaseFragment {

    private RelativeLayout privacySettingLayout;
    private SwitchButton swicthPrivacyBtn;
    private TextView blackNameList;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_setting_fragment, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
        if (view != null) {
            privacySettingLayout = (RelativeLayout) view.findViewById(R.id.privacy_setting_layout);
            swicthPrivacyBtn = (SwitchButton) view.findViewById(R.id.swicth_privacy_btn);
            blackNameList = (TextView) view.findViewById(R.id.black_name_list);

            // Checked means messages from strangers are blocked.
            swicthPrivacyBtn.setChecked(!Constant.isAllowedStrangerMsg);
            blackNameList.setOnClickListener(onClickListener);
            // The checked state is set before this listener is attached, so showing the stored
            // value does not send an update.
            swicthPrivacyBtn.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * Dispatched by view id; only the blacklist text uses it, and any other id falls to default
     * and does nothing.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.black_name_list:
                JumpUtils.toBlacknameListActivity(getActivity());
                break;
            default:
                break;
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtils.i("settings_debug", "status:" + isChecked);
            // Checked means blocked, so the allowed value passed on is the inverse; for example,
            // turning the switch on sends false.
            ImMsgRecvConfigUtils.updateUserAllowedStrangerMsg(!isChecked);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start, paired with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("隐私设置");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("隐私设置");
    }
}
