/*
 * Hosts the second sign-up step. It takes the RegisterParam parcel that RegisterFragment stored
 * under "register_parma" and puts it, under the same key, into the arguments of a new
 * RegisterNextFragment, which then replaces the activity's content. The top banner's back arrow
 * acts like the system back key.
 */
package com.cyvalia.my.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.my.MyHelper;

public class RegisterNextActivity extends BaseActivity {
    private RegisterNextFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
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
        // A missing extra gives null, which is passed on to the fragment as is.
        MyHelper.RegisterParam registerParam = (MyHelper.RegisterParam) getIntent().getParcelableExtra("register_parma");

        Bundle bundle = new Bundle();
        bundle.putParcelable("register_parma",registerParam);

        if (bundle != null) {
            fragment = (RegisterNextFragment) Fragment.instantiate(getApplicationContext(), RegisterNextFragment.class.getName(), bundle);
            replace(fragment);
        }
    }
}
