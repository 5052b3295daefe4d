/*
 * Hosts AtmeFragment under a top banner with a fixed centre title and a back arrow that calls
 * onBackPressed. onCreate takes the launch extras, or a fresh Bundle when there are none, and sets
 * transfter_first_load to true. It then instantiates the fragment with that bundle and passes it
 * to replace.
 */
package com.cyvalia.msg.atme;

import android.os.Bundle;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class AtmeActivity extends BaseActivity {
    AtmeFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "赞我的", null);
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
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so a new bundle keeps the
        // putBoolean below from failing.
        if (bundle == null) bundle = new Bundle();
        bundle.putBoolean("transfter_first_load", true);
        fragment = (AtmeFragment) AtmeFragment.instantiate(FansApplication.getInstance(),
                AtmeFragment.class.getName(), bundle);
        replace(fragment);
    }
}
