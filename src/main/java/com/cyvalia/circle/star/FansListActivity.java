/*
 * Hosts FansListFragment under a top banner with a back arrow and the title "粉丝列表".
 */
package com.cyvalia.circle.star;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * Description: 粉丝列表Activity
 *
 */
public class FansListActivity extends BaseActivity {

    private FansListFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {

        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, "粉丝列表", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent's extras become the fragment's arguments, so the "key-id" extra reaches
        // FansListFragment.init.
        fragment = (FansListFragment) Fragment.instantiate(getApplicationContext(),
                FansListFragment.class.getName(), getIntent().getExtras());
        replace(fragment);
    }
}
