/*
 * Hosts the album-list fragment. onCreate reads an optional return-target activity class from the
 * key-other extra and checks external storage. It attaches ImPhotosCatalogueFragment only when a
 * key-string extra is present, passing all intent extras as the fragment's arguments. The back
 * arrow either brings that target activity back to the top or falls back to normal back handling.
 * Activity results are forwarded to the fragment.
 */
package com.cyvalia.im.imalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstTopBanner;

public class ImPhotosCatalogueActivity extends BaseActivity {

    private ImPhotosCatalogueFragment fragment;
    private Class<Activity> cls;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setCentre(null, "相册选择", null);
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返回前一个Activity
                    if (cls != null) {
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the
                        // target if it is already in the task. That instance receives the intent
                        // through onNewIntent instead of being recreated.
                        Intent intent = new Intent(ImPhotosCatalogueActivity.this, cls);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in,R.anim.right_out);
                    } else {
                        onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // A missing extra leaves cls null. A value that is not a Class throws on the cast, is
            // caught, and also leaves it null.
            cls = (Class<Activity>) getIntent().getSerializableExtra("key-other");
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        //判断存储卡是否可以用，可用进行存储
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Without mounted storage the screen stays empty: a warning is shown and no fragment
            // is attached.
            ToastUtils.showWarningToast("SD卡不可用");
            return;
        }

        // The fragment needs key-string, because it uses that extra as the cover image of its
        // recent-photos entry.
        if (getIntent().getStringExtra("key-string")!=null) {
            replace(fragment = (ImPhotosCatalogueFragment) Fragment.instantiate(this, ImPhotosCatalogueFragment.class.getName(), getIntent().getExtras()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only forwarded once a fragment was attached, which the storage and key-string checks can
        // prevent.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


}
