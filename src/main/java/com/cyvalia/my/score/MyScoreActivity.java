/*
 * Hosts the points screen: onCreate passes the launching intent's extras, unchanged, as the
 * arguments of a new MyScoreFragment and shows it through the base class's replace. The top banner
 * gets a back arrow that runs onBackPressed and the centred title "积分" (points).
 */
package com.cyvalia.my.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class MyScoreActivity extends BaseActivity {

    private MyScoreFragment myScoreFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();

                }
            });
            topBanner.setCentre(null, "积分", null);
        }
    }

    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras may be null here. MyScoreFragment reads its balance from the activity's intent
        // directly, not from these arguments.
        Bundle intent = getIntent().getExtras();

        myScoreFragment = (MyScoreFragment) Fragment.instantiate(getApplicationContext(), MyScoreFragment.class.getName(), intent);

        replace(myScoreFragment);
    }

    @Override
    protected void onTopBannerClick() {
        super.onTopBannerClick();
    }
}
