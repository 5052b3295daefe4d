/*
 * Shows the address list through one AddrFragment under a top banner whose left button goes back.
 * onCreate either keeps a fragment restored from saved state or builds one whose arguments are the
 * intent's extras, and stores it in fragment. onActivityResult passes every result on to that
 * stored fragment, so both screens' results reach the list.
 */
package com.cyvalia.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 收货地址列表. Adding and editing go through ModifyAddressActivity, whose results come back here.
 */
public class AddrActivity extends BaseActivity {
    /**
     * Set in onCreate; the null check in onActivityResult covers a result that arrives before
     * that.
     */
    private AddrFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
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
        // Must run after super.onCreate, which restores saved state.
        fragment = restored(savedInstanceState, AddrFragment.class);
        // A new fragment is built only when none was restored.
        if (fragment == null) {
            // Fragment.instantiate sets the extras as the fragment's arguments; null extras leave
            // it with no arguments.
            fragment = (AddrFragment) Fragment.instantiate(getApplicationContext(),
                    AddrFragment.class.getName(), getIntent().getExtras());
            replace(fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            // Forwarded for every request code, so the fragment must ignore codes it does not
            // know.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
