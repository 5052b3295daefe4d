/*
 * Hosts the supporter list screen. The top banner gets a back arrow and a centred title, and
 * onCreate places a CrowFundSupporterFragment built from the launching intent's extras. A click on
 * the banner is passed on to that fragment as a "smooth_list_top" call.
 */
package com.cyvalia.my.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * @describe: 查看支持的人的列表
 */
public class CrowFundSupporterActivity extends BaseActivity {

    private CrowFundSupporterFragment crowFundSupporterFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, getResources().getString(R.string.crowfund_supporter_activity), null);
        }
    }
    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras become the fragment's arguments, so keys such as "key-id" reach the
        // fragment's getUrl. With no extras, a fresh bundle carries only the first-load flag.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("transfter_first_load", true);

        crowFundSupporterFragment = (CrowFundSupporterFragment) Fragment.instantiate(getApplicationContext(), CrowFundSupporterFragment.class.getName(), bundle);
        replace(crowFundSupporterFragment);
    }

    @Override
    protected void onTopBannerClick() {
        super.onTopBannerClick();
        // The call is forwarded only after onCreate has created the fragment; before that the null
        // check skips it.
        if (crowFundSupporterFragment != null) {
            crowFundSupporterFragment.onCall("smooth_list_top");
        }
    }
}
