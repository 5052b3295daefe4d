/*
 * Hosts the privacy settings screen: a titled top banner whose left arrow acts as back, and a
 * PrivacySettingFragment handed to the base class on creation.
 */
package com.cyvalia.my.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class PrivacySettingActivity extends BaseActivity {
    
    private PrivacySettingFragment fragment;
    
    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
       if (topBanner != null) {
           topBanner.setCentre(null, "隐私设置", null);
           topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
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
        // A new fragment is built through Fragment.instantiate with no arguments Bundle, then
        // passed to replace.
        fragment = (PrivacySettingFragment) Fragment.instantiate(getApplicationContext(),
                PrivacySettingFragment.class.getName());
        replace(fragment);
    }
    
}
