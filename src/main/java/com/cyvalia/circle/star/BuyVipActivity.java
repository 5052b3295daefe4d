/*
 * Hosts a BuyVipFragment that is built from this activity's intent extras. New intents are passed
 * on to the fragment. When the user leaves, the activity sets RESULT_OK with the fragment's
 * purchase outcome under "key-boolean". The banner's back arrow goes through onBackPressed, so
 * every exit sets that result.
 */
package com.cyvalia.circle.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/** 购买会员 */
public class BuyVipActivity extends BaseActivity {
    private BuyVipFragment fragment;

    @Override protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going through onBackPressed rather than finish() makes sure the result
                    // intent is set before the activity closes.
                    BuyVipActivity.this.onBackPressed();
                }
            });
            topBanner.setCentre(null, "购买会员", null);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is kept so onNewIntent and onBackPressed can reach it. The extras become
        // its arguments, which is where it reads "key-id".
        replace((fragment = (BuyVipFragment)
                Fragment.instantiate(getApplicationContext(), BuyVipFragment.class.getName(),
                getIntent().getExtras())));
    }

    @Override protected void onResume() {super.onResume();}

    @Override protected void onPause() {super.onPause();}

    /**
     * The fragment reads "key-boolean" and "key-string" from the intent and shows a success or
     * failure dialog based on them.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // This is the fragment's last recorded outcome. It is false if no purchase finished or if
        // the last one failed.
        intent.putExtra("key-boolean", fragment.isSucess());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
