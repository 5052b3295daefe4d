/*
 * Hosts EventSuccessUserLstFragment for a user list, passing it the url and int extras from the
 * launching intent plus a first-load flag. The top banner gets a back arrow, and serCenterTitle
 * sets the centre title once a banner has been stored.
 */
package com.cyvalia.circle.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 用户列表
 */
public class EventSuccessUserLstActivity extends BaseActivity {
    private CstTopBanner topBanner;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        this.topBanner = topBanner;

        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    }
            );
        }
    }

    public final static int EVENT_SUCCESS_USER_LIST = 1;  //活动支持用户列表
    public final static int TOPIC_SUPPORT_USER_LIST = 2;  //话题点赞用户列表
    public final static int CMT_SUPPORT_USER_LIST = 3;  //评论点赞 支持用户列表

    private EventSuccessUserLstFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment receives its arguments from this bundle. key-int becomes -1 when the intent
        // lacks that extra.
        Bundle bundle = new Bundle();

        bundle.putString("key-url", getIntent().getStringExtra("key-url"));
        bundle.putInt("key-int", getIntent().getIntExtra("key-int", -1));
        bundle.putBoolean("transfter_first_load", true);

        super.onCreate(savedInstanceState);

        fragment = (EventSuccessUserLstFragment) Fragment.instantiate(getApplicationContext(),
               EventSuccessUserLstFragment.class.getName(), bundle);

        replace(fragment);
    }

    /**
     * Does nothing until setTopBanner has stored a banner, and does nothing for a null title.
     */
    public void serCenterTitle(String title)
    {
        if (topBanner != null && title != null)
        {
            topBanner.setCentre(null, title, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded explicitly, so the fragment receives each result that reaches this activity.
        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
