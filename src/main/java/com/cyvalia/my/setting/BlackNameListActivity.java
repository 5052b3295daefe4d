/*
 * Hosts the blacklist screen: onCreate gives a new BlackNameListFragment arguments with
 * "transfter_first_load" set to true and shows it through the base class's replace. The banner
 * shows the title "黑名单" (blacklist) and a back arrow that calls onBackPressed on this activity.
 */
package com.cyvalia.my.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 黑名单列表
 */
public class BlackNameListActivity extends BaseActivity {

    BlackNameListFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "黑名单", null);
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // BlackNameListActivity.this names the outer activity from inside the
                    // anonymous listener.
                    BlackNameListActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intent = new Bundle();
        intent.putBoolean("transfter_first_load", true);
        fragment = (BlackNameListFragment) Fragment.instantiate(getApplicationContext(), BlackNameListFragment.class.getName(), intent);
        replace(fragment);
    }
}
