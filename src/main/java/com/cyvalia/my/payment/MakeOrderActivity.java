/*
 * Hosts MakeOrderFragment, the order screen, and passes the intent extras to it as the fragment's
 * arguments. The banner title comes from the "key-title" extra, with a fixed label when it is
 * empty. The same title is reported to MobclickAgent as the page name between onResume and
 * onPause. On creation the activity clears the shared SettingsProvider.activities list and adds
 * itself as the only entry.
 */
package com.cyvalia.my.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

/**
 * 下单.
 */

public class MakeOrderActivity extends BaseActivity {
    private String title;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            topBanner.setCentre(null, title, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is read and defaulted before super.onCreate, so any setTopBanner call made
        // during it sees the final text rather than null.
        title = getIntent().getStringExtra("key-title");
        SettingsProvider.activities.clear();
        SettingsProvider.activities.add(this);
        if (TextUtils.isEmpty(title)) {
            title = "web页面";
        }
        super.onCreate(savedInstanceState);
        // The whole extras bundle becomes the fragment's arguments, which is how "key-url",
        // "key-id", "key-content" and "key-string" reach MakeOrderFragment.getUrl.
        replace(Fragment.instantiate(getApplicationContext(), MakeOrderFragment.class.getName(), getIntent().getExtras()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(title);



    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(title);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
