/*
 * Shows one order's details by picking a fragment from the launching Intent's extras. The int
 * under key-int selects MyorderDetailsFragment for user orders (0) or
 * CrowdFundOrderDetailsFragment for crowdfund orders (1). The top banner gets a back arrow and the
 * detail title.
 */
package com.cyvalia.my.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * Class Description:
 *
 *  订单详情
 */

public class MyOrderDetailsActivity extends BaseActivity {

    private MyorderDetailsFragment myScoreDetailsFragment;

    private CrowdFundOrderDetailsFragment crowdFundFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            topBanner.setCentre(null, getResources().getString(R.string.my_order_detail), null);


        }

    }

    @Override
    protected void replace(Fragment fragment) {

        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras or a missing key leave the type at -1.
        Bundle extras = getIntent().getExtras();
        int type = -1;
        if (extras != null) {
            type = extras.getInt("key-int", -1);
        }
        // The whole extras Bundle, not just the type, becomes the fragment's arguments.
        // MyorderDetailsFragment reads its order bean from it under key-bean.
        if (extras == null) {
            extras = new Bundle();
        }
        // Any type other than 0 or 1 adds no fragment.
        if (type == 0) {   //用户订单

            this.myScoreDetailsFragment = (MyorderDetailsFragment) Fragment.instantiate(
                    getApplicationContext(), MyorderDetailsFragment.class.getName(), extras);
            replace(myScoreDetailsFragment);
        } else if (type == 1) { //众筹订单
            this.crowdFundFragment = (CrowdFundOrderDetailsFragment) Fragment.instantiate(
                    getApplicationContext(), CrowdFundOrderDetailsFragment.class.getName(), extras);
            replace(crowdFundFragment);
        }

    }
}
