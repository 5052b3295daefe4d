/*
 * Hosts the points-detail list: onCreate builds a fresh argument Bundle with
 * "transfter_first_load" set to true and shows a MyScoreDetailsFragment through the base class's
 * replace. The banner gets a back arrow calling onBackPressed and the title "积分明细" (points
 * details).
 */
package com.cyvalia.my.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class MyScoreDetailsActivity extends BaseActivity {

    private MyScoreDetailsFragment myScoreDetailsFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();

                }
            });
            topBanner.setCentre(null, "积分明细", null);
        }
    }

    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike MyScoreActivity, nothing from the launching intent is passed on; the fragment
        // fetches its records itself through getUrl.
        Bundle intent = new Bundle();

        intent.putBoolean("transfter_first_load", true);

        myScoreDetailsFragment = (MyScoreDetailsFragment) Fragment.instantiate(getApplicationContext(), MyScoreDetailsFragment.class.getName(), intent);

        replace(myScoreDetailsFragment);
    }
}
