/*
 * Hosts FansCircleManagerFragment. It passes the intent extras on as the fragment's arguments,
 * with "transfter_first_load" set to false. Activity results are handed to the fragment. On back,
 * it returns the fragment's isChanged flag under "key-boolean" with RESULT_CANCELED.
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

public class FansCircleManagerListActivity extends BaseActivity {

    FansCircleManagerFragment fansCircleManagerFragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        // The inner check repeats the outer one and changes nothing.
        if (topBanner != null) {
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
                                    getResources().getString(R.string.fan_manager_circle_list_activity),
                                    null);
            }
        }
    }



    @Override
    protected void replace(Fragment fragment) {
        super.replace(fragment);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to an empty Bundle so the fragment always gets arguments. Without "key-list"
        // the fragment returns early and shows no sections.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Set to false here, whereas FansJoinCircleActivity sets the same key to true.
        bundle.putBoolean("transfter_first_load", false);

        // The bundle is passed as the fragment's arguments, which is where initView reads
        // "key-list" and "key-boolean".
        fansCircleManagerFragment = (FansCircleManagerFragment) Fragment.instantiate(getApplicationContext(), FansCircleManagerFragment.class.getName(),
                bundle);
        replace(fansCircleManagerFragment);
    }

    @Override
    public void onBackPressed() {
        if (fansCircleManagerFragment != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("key-boolean", fansCircleManagerFragment.isChanged());
            intent.putExtras(bundle);
            // The result code is RESULT_CANCELED even when something changed, so a caller has to
            // read "key-boolean" rather than the code.
            setResult(Activity.RESULT_CANCELED, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the fragment before the activity's own handling, so the fragment
        // can read the "join_circle" extra.
        if(fansCircleManagerFragment != null) {
            fansCircleManagerFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
