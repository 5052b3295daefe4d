/*
 * Hosts the reminder settings screen. onCreate instantiates a NoticeSettingFragment with the
 * two-argument Fragment.instantiate, so no argument bundle is supplied, and installs it with
 * BaseActivity.replace. setTopBanner sets the centre title, then a back arrow that calls
 * onBackPressed.
 */
package com.cyvalia.mine.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 提醒设置
 */
public class NoticeSettingActivity extends BaseActivity {
    private NoticeSettingFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        if (cstTopBanner != null) {
            cstTopBanner.setCentre(null, "提醒设置", null);
            cstTopBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is kept in the field after it is created; unlike the details screen, it
        // takes no arguments.
        fragment = (NoticeSettingFragment) Fragment.instantiate(getApplicationContext(), NoticeSettingFragment.class.getName());
        replace(fragment);
    }
}
