/*
 * Shows the registration agreement. It sets a centred title and a back arrow that calls
 * onBackPressed, and on creation places a RegisterProtocolFragment in the container through
 * replace.
 */
package com.cyvalia.mine.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class RegisterProtocolActivity extends BaseActivity {
    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "注册协议", null);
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
        // No arguments are passed, because the fragment only inflates a fixed layout.
        Fragment fragment = Fragment.instantiate(FansApplication.getInstance(), RegisterProtocolFragment.class.getName(), null);
        replace(fragment);
    }
}
