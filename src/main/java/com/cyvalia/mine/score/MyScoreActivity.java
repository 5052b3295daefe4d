/*
 * Hosts the score summary screen: onCreate builds a MyScoreFragment from the launching intent's
 * extras and installs it through BaseActivity.replace. setTopBanner gives the banner a back arrow
 * that calls onBackPressed and a centre title. The replace and onTopBannerClick overrides only
 * delegate to BaseActivity.
 */
package com.cyvalia.mine.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class MyScoreActivity extends BaseActivity {
    /**
     * Holds the fragment this activity created in onCreate.
     */
    private MyScoreFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        // When BaseActivity passes a null banner, nothing is configured.
        if (cstTopBanner != null) {
            cstTopBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            cstTopBanner.setCentre(null, "积分", null);
        }

    }

    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forwarding the extras lets the fragment receive the same arguments the activity was
        // launched with.
        Bundle bundle = this.getIntent().getExtras();

        fragment = (MyScoreFragment) Fragment.instantiate(getApplicationContext(), MyScoreFragment.class.getName(), bundle);

        replace(fragment);
    }

    @Override
    protected void onTopBannerClick() {
        super.onTopBannerClick();
    }

}
