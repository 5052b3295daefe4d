/*
 * Hosts the score detail list: onCreate builds a MyScoreDetailsFragment with a fresh argument
 * bundle and installs it through BaseActivity.replace. setTopBanner adds a back arrow that calls
 * onBackPressed and a centre title. Unlike the summary screen, it does not forward the launching
 * intent's extras.
 */
package com.cyvalia.mine.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class MyScoreDetailsActivity extends BaseActivity {

    private MyScoreDetailsFragment myScoreDetailsFragment;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        if (cstTopBanner != null) {

            cstTopBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            cstTopBanner.setCentre(null, "积分明细", null);
        }

    }

    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new bundle replaces the intent extras and carries one flag, "transfter_first_load",
        // set to true. The key must match its reader exactly, so keep its spelling as it is.
        Bundle bundle = new Bundle();
        bundle.putBoolean("transfter_first_load",true);

        myScoreDetailsFragment = (MyScoreDetailsFragment) Fragment.instantiate(getApplicationContext(), MyScoreDetailsFragment.class.getName(), bundle);

        replace(myScoreDetailsFragment);
    }
}
