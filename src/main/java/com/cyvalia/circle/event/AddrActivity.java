/*
 * Hosts the delivery address screen. The top banner gets a back arrow that calls onBackPressed and
 * a centred title. onCreate reuses a restored AddrFragment or builds and installs a new one, and
 * activity results are then passed on to that fragment.
 */
package com.cyvalia.circle.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class AddrActivity extends BaseActivity {

    private AddrFragment mAddrFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (null != topBanner) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, "收货地址", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddrFragment = restored(savedInstanceState, AddrFragment.class);
        // A new fragment with no arguments is built only when none was restored.
        if (mAddrFragment == null) {
            mAddrFragment = (AddrFragment) Fragment.instantiate(getApplicationContext(), AddrFragment.class.getName(), null);
            replace(mAddrFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment's onActivityResult gets the same arguments after the activity's own.
        // Nothing is passed on while mAddrFragment is null.
        if (mAddrFragment != null)
            mAddrFragment.onActivityResult(requestCode, resultCode, data);
    }
}
