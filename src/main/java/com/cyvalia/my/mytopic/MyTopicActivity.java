/*
 * Hosts MyTopicFragment under a top banner whose left arrow acts as back and whose centre shows
 * the my-topic title. The intent extras are handed to the fragment as its arguments, and activity
 * results are forwarded to it.
 */
package com.cyvalia.my.mytopic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * Description:  我的话题
 *
 */
public class MyTopicActivity extends BaseActivity {
    private MyTopicFragment myTopicFragment;
    @Override
    protected void setTopBanner( CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, getResources().getString(R.string.my_topic_activity), null);
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Fragment.instantiate creates the fragment with the intent extras as its arguments, so
        // whatever keys the caller put in the intent are readable through getArguments.
        myTopicFragment = (MyTopicFragment) Fragment.instantiate(getApplicationContext(),MyTopicFragment.class.getName(),bundle);
        replace(myTopicFragment);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, each result is also passed to the hosted fragment when it
        // exists.
        if (myTopicFragment != null) {
            myTopicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
