/*
 * Hosts the account and security screen: onCreate instantiates an AccountSaftyFragment with no
 * arguments, using the application instance as context, and installs it through
 * BaseActivity.replace. setTopBanner adds a back arrow and a centre title when a banner is
 * supplied.
 */
package com.cyvalia.mine.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 账号安全
 */
public class AccountSaftyActivity extends BaseActivity {
    AccountSaftyFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        if (null != cstTopBanner) {
            cstTopBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            cstTopBanner.setCentre(null, "账号与安全", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment gets null arguments; intent extras are not passed on.
        fragment = (AccountSaftyFragment) Fragment.instantiate(FansApplication.getInstance(), AccountSaftyFragment.class.getName(), null);

        replace(fragment);
    }
}
