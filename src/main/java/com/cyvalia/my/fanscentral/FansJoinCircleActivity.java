/*
 * Hosts FansJoinCircleFragment, the list of circles "我" joined. The intent extras become the
 * fragment's arguments with "transfter_first_load" set to true. Activity results are forwarded to
 * the fragment. On back, it returns the fragment's isChanged flag under "key-boolean" with
 * RESULT_CANCELED.
 */
package com.cyvalia.my.fanscentral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * "我"加入的圈
 */
public class FansJoinCircleActivity extends BaseActivity {


    private FansJoinCircleFragment fansJoinCircleFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        // The back arrow calls onBackPressed, so leaving through the banner returns the same
        // change flag as the system back key.
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left,
                              null,
                              new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      onBackPressed();
                                  }
                              });
            topBanner.setCentre(null,
                                getResources().getString(R.string.fan_join_circle_list_activity),
                                null);
        }
    }


    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty Bundle is used when the intent has no extras, so the flag below always has a
        // bundle to go into.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Set to true here, whereas FansCircleManagerListActivity sets the same key to false.
        bundle.putBoolean("transfter_first_load", true);
        fansJoinCircleFragment = (FansJoinCircleFragment) Fragment.instantiate(getApplicationContext(), FansJoinCircleFragment.class.getName(), bundle);
        replace(fansJoinCircleFragment);
    }


    /**
     * Unlike FansCircleManagerListActivity, super runs before the fragment gets the result. The
     * fragment is only called once it has been created in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fansJoinCircleFragment != null) {
            fansJoinCircleFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (fansJoinCircleFragment != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("key-boolean", fansJoinCircleFragment.isChanged());
            intent.putExtras(bundle);
            // The result code is RESULT_CANCELED whether or not anything changed, so the caller
            // has to read the "key-boolean" extra to learn whether the list changed.
            setResult(Activity.RESULT_CANCELED, intent);
        }
        super.onBackPressed();
    }
}
