/*
 * Hosts the registration screen. It sets the banner title and a back arrow, then hands a fresh
 * RegisterFragment, built with the application context and no arguments, to the base class
 * replace.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.mine.login.LoginRegisterBaseActivity;

public class RegisterActivity extends LoginRegisterBaseActivity {
        RegisterFragment fragment;
    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "注册", null);
            // The arrow routes through onBackPressed, the same as the system back key.
            topBanner.setLeft(R.drawable.arrow_white_left,null, new View.OnClickListener() {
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
        fragment = (RegisterFragment) RegisterFragment.instantiate(FansApplication.getInstance(), RegisterFragment.class.getName(), null);
        replace(fragment);
    }
}
