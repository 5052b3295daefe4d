/*
 * Shows one user's posts through a DynamicFragment under a top banner with a back button and the
 * title 动态. onCreate always instantiates a new fragment with the intent's extras as its arguments,
 * even when saved state exists, and stores it. Activity results are then passed on to that
 * fragment.
 */
package com.cyvalia.mine.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 一个用户的帖子列表. The user id comes in as "key-id".
 */
public class DynamicActivity extends BaseActivity {
    private DynamicFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, "动态", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No restored fragment is looked up, so after recreation a new one is built and replaced
        // again.
        fragment = (DynamicFragment) Fragment.instantiate(getApplicationContext(),
                DynamicFragment.class.getName(), getIntent().getExtras());
        replace(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            // Forwarded for every request code; the fragment must ignore codes it does not know.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
