/*
 * Hosts the phone-binding step. It forwards its Intent extras unchanged as the arguments of a new
 * RegisterBindFragment, and puts a next button in the banner that runs the fragment's goNext, the
 * same action as the fragment's own next button.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.mine.login.LoginRegisterBaseActivity;

public class RegisterBindActivity extends LoginRegisterBaseActivity {
    RegisterBindFragment fragment;
    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "绑定手机", null);
            topBanner.setLeft(R.drawable.arrow_white_left,null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            topBanner.setRight(null, "下一步", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // fragment stays null until onCreate assigns it after super.onCreate, so the
                    // check covers that gap.
                    if(fragment!=null)
                        fragment.goNext();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = this.getIntent().getExtras();
        fragment = (RegisterBindFragment) RegisterBindFragment.instantiate(FansApplication.getInstance(), RegisterBindFragment.class.getName(), mBundle);
        replace(fragment);
    }
}
