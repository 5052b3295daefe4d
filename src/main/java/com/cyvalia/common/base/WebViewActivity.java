/*
 * Activity that shows a single WebViewFragment below a banner with a back arrow and a title. The
 * title comes from the "key-title" extra, falling back to a default when that extra is missing or
 * empty. The title is read before super.onCreate, so it is already set if the base class builds
 * the banner during creation. All intent extras are passed on as the fragment's arguments, which
 * is how the fragment receives "key-url". onResume and onPause report page start and end to Umeng
 * analytics under the same title.
 */
package com.cyvalia.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseActivity {
    private String title;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow behaves exactly like the system back button.
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, title, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("key-title");
        if (TextUtils.isEmpty(title)) {
            title = "web页面";
        }
        super.onCreate(savedInstanceState);
        // The fragment is created from its class name, with the intent extras as its arguments.
        replace(Fragment.instantiate(getApplicationContext(),
                WebViewFragment.class.getName(), getIntent().getExtras()));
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

}
