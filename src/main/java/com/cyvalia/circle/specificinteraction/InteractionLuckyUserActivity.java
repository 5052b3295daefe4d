/*
 * Shows the lottery winner list under a top banner with a back arrow and a centred title. The
 * intent extras, including the "key-id" the fragment needs for its URL, are passed on as the
 * fragment's arguments with "transfter_first_load" set to true. Tapping the banner asks the
 * fragment to scroll its list to the top.
 */
package com.cyvalia.circle.specificinteraction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 中奖名单
 */
public class InteractionLuckyUserActivity extends BaseActivity {

    private InteractionLuckyUserFragment interactionLuckyUserFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, "中奖者", null);
        }
    }

    @Override
    protected void replace(Fragment f) {
        super.replace(f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Missing extras become an empty bundle so the flag can still be added.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("transfter_first_load", true);
        // The bundle becomes the fragment's arguments.
        interactionLuckyUserFragment = (InteractionLuckyUserFragment) Fragment.instantiate(getApplicationContext(),
                InteractionLuckyUserFragment.class.getName(), bundle);
        replace(interactionLuckyUserFragment);
    }

    @Override
    protected void onTopBannerClick() {
        super.onTopBannerClick();
        if (null != interactionLuckyUserFragment) {
            interactionLuckyUserFragment.onCall("smooth_list_top");
        }
    }
}
