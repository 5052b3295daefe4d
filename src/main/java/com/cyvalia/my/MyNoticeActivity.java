/*
 * Screen that hosts MsgNotifyFragment under a title bar with a back arrow. onCreate builds the
 * fragment with a first-load flag and passes it to the replace method inherited from BaseActivity.
 * The arrow runs onBackPressed.
 */
package com.cyvalia.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.msg.MsgNotifyFragment;

public class MyNoticeActivity extends BaseActivity {

    MsgNotifyFragment msgNotifyFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        onBackPressed();
                }
            });
            topBanner.setCentre(null, "通知", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        // Fragment.instantiate attaches this bundle as the fragment's arguments, so
        // MsgNotifyFragment can read the "transfter_first_load" flag through getArguments.
        bundle.putBoolean("transfter_first_load", true);
        msgNotifyFragment = (MsgNotifyFragment) Fragment.instantiate(getApplicationContext(), MsgNotifyFragment.class.getName(), bundle);
        replace(msgNotifyFragment);

    }
}
