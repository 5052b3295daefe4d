/*
 * Hosts NoticeSettingFragment under a top banner titled "提醒设置" whose left arrow acts like the back
 * button. onCreate creates the fragment and hands it to BaseActivity.replace.
 */
package com.cyvalia.my.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class NoticeSettingActivity extends BaseActivity {
    private NoticeSettingFragment fragment;

    @Override
    protected void setTopBanner(final CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "提醒设置", null);
            topBanner.setLeft(
                    R.drawable.arrowhead_white_left,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment.instantiate builds the fragment by class name through its public no-argument
        // constructor, with no arguments bundle.
        fragment = (NoticeSettingFragment) Fragment.instantiate(getApplicationContext(), NoticeSettingFragment.class.getName());

        replace(fragment);
    }
}
