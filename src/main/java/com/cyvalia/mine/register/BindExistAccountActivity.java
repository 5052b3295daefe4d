/*
 * Hosts the screen for binding an existing phone number. onCreate passes the launching intent's
 * extras unchanged as the arguments of a new BindExistAccountFragment and hands it to replace.
 * setTopBanner sets the title and a back arrow that calls onBackPressed.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.mine.login.LoginRegisterBaseActivity;

/**
 * 绑定已有手机号
 */

public class BindExistAccountActivity extends LoginRegisterBaseActivity {
    BindExistAccountFragment fragment;
    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "绑定已有手机号", null);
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
        // These extras become the fragment's arguments, where initView looks for the third-party
        // login bean under "key-bean"; if they are null, the fragment gets no arguments.
        Bundle bundle = getIntent().getExtras();
        replace(Fragment
                .instantiate(FansApplication.getInstance(), BindExistAccountFragment.class.getName(), bundle));
    }
}
