/*
 * Hosts CircleVideoFragment under a top banner whose centre title comes from the launching intent,
 * with a back arrow. The intent's extras are handed unchanged to the fragment as its arguments, so
 * the fragment can read key-id. Page-start and page-end analytics events are sent on resume and
 * pause.
 */
package com.cyvalia.circle.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class CircleVideoActivity extends BaseActivity {

    private String title;

    private CircleVideoFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, title, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is stored before super.onCreate, so it is already set if the banner is built
        // during base creation.
        title = getIntent().getStringExtra("key-title");
        Bundle bundle = getIntent().getExtras();
        super.onCreate(savedInstanceState);
        // The whole extras bundle becomes the fragment's arguments.
        fragment = (CircleVideoFragment) Fragment.instantiate(getApplicationContext(), CircleVideoFragment.class.getName(), bundle);
        replace(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used here and in onPause, so each start has a matching end.
        MobclickAgent.onPageStart("视频列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("视频列表");
    }
}
