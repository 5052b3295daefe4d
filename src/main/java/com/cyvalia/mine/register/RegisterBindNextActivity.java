/*
 * Hosts the verification-code step for either registration or phone binding. It passes its intent
 * extras unchanged as the fragment's arguments, and reads the same "key-int" value to choose the
 * banner title. A value of 1 gets the code-entry title; any other value, including absent extras,
 * gets the bind-phone title.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.mine.login.LoginRegisterBaseActivity;

public class RegisterBindNextActivity extends LoginRegisterBaseActivity {

    private RegisterBindNextFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {
                // The key and the -1 default match what RegisterBindNextFragment reads for
                // fromType, so the title and its button label follow the same mode.
                if (mBundle.getInt("key-int", -1) == 1) {
                    topBanner.setCentre(null, "填写验证码", null);
                } else {
                    topBanner.setCentre(null, "绑定手机", null);
                }

            } else {
                topBanner.setCentre(null, "绑定手机", null);
            }
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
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
        final Bundle mBundle = getIntent().getExtras();
        fragment = (RegisterBindNextFragment) Fragment.instantiate(FansApplication.getInstance(), RegisterBindNextFragment.class.getName(), mBundle);
        replace(fragment);
    }

}
