/*
 * Hosts the order-list screen. The top banner gets a back arrow that calls onBackPressed, plus the
 * order title. onCreate places one MyOrderFragment through the base class's replace.
 */
package com.cyvalia.my.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class MyOrderActivity extends BaseActivity {



    private MyOrderFragment myOrderFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        // Nothing is set up when the base class passes no banner.
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            topBanner.setCentre(null, getResources().getString(R.string.my_order), null);
        }
    }

    @Override
    protected void replace(Fragment fragment) {

        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created with arguments that set transfter_first_load to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("transfter_first_load",true);
        this.myOrderFragment = (MyOrderFragment) Fragment.instantiate(
                getApplicationContext(), MyOrderFragment.class.getName(), bundle);
        replace(myOrderFragment);
    }


    @Override
    protected void onTopBannerClick() {
        super.onTopBannerClick();

    }
}
