/*
 * Screen that hosts SpecificCircleDataFragment, passing the launching intent's extras as its
 * arguments. It titles the top banner and logs page start and end to analytics under that same
 * title. Activity results and back presses are passed on to the fragment. The fragment can block
 * back navigation, and onSuperOnBackPress lets it perform the normal back step later without
 * repeating its own check.
 */
package com.cyvalia.circle.manger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class SpecificCircleDataActivity extends BaseActivity {

    /**
     * 标题
     */
    private final String title = "粉圈资料";

    private SpecificCircleDataFragment fragment;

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
        super.onCreate(savedInstanceState);
        // The intent extras become the fragment's arguments unchanged; replace puts the fragment
        // on screen.
        fragment = (SpecificCircleDataFragment) Fragment.instantiate(getApplicationContext(), SpecificCircleDataFragment.class.getName(),
                getIntent().getExtras());
        replace(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity, so they are forwarded for the fragment to handle.
        if(fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same title so analytics can pair them for this page.
        MobclickAgent.onPageStart(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title);
    }

    @Override
    public void onBackPressed() {
        // Back proceeds when there is no fragment or the fragment returns true; false means the
        // fragment handled it.
        if (fragment == null || fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Goes straight to the default back handling, bypassing the fragment check above.
     */
    public void onSuperOnBackPress() {
        super.onBackPressed();
    }
}
