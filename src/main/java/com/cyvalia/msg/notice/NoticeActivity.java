/*
 * Hosts the notice list screen: the top banner gets a centred title and a back arrow, and onCreate
 * wraps the launching extras in a NoticeFragment that becomes the page content.
 */
package com.cyvalia.msg.notice;

import android.os.Bundle;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class NoticeActivity extends BaseActivity {

    NoticeFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "通知", null);

            // The left arrow goes through onBackPressed, so it closes the screen the same way as
            // the system back key.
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
        Bundle bundle  = getIntent().getExtras();
        if (bundle == null)
            bundle  = new Bundle();
        // Set on every launch, whether or not the caller passed extras.
        bundle.putBoolean("transfter_first_load", true);
        replace(fragment = (NoticeFragment) NoticeFragment.instantiate(FansApplication.getInstance(), NoticeFragment.class.getName(), bundle));
    }
}
