/*
 * Hosts the photo-grid fragment for one album. The banner's left button returns to the album list
 * through the fragment, its centre shows the album name, and its right button backs out. onCreate
 * attaches ImSelectPhotosFragment with the intent extras. When the activity is reused, onNewIntent
 * takes the new key-title path, shows its last segment as the title, and hands the extras, with
 * key-title added, to the fragment through setNewBundle.
 */
package com.cyvalia.im.imalbum;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

import java.io.File;

public class ImSelectPhotosActivity extends BaseActivity {

    private ImSelectPhotosFragment fragment;

    private String title;
    private CstTopBanner topBanner;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        // Kept so that setCentre can refresh the title later from onNewIntent.
        this.topBanner=topBanner;
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, "相册", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toImPhotosCatalogueActivity();
                }
            });

            setCentre();

            topBanner.setRight(null, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void setCentre(){

        if(topBanner!=null){
            // On the first display no title has been set yet, so LAST_PHOTOS_TITLE is used.
            if (title == null) {
                title =ImSelectPhotosFragment.LAST_PHOTOS_TITLE;
            }
            topBanner.setCentre(null,title,null);
        }

    }

    private void toImPhotosCatalogueActivity() {

        // Nothing happens until onCreate has attached the fragment.
        if (fragment != null) {
            fragment.toImPhotosCatalogueActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replace(fragment = (ImSelectPhotosFragment) Fragment.instantiate(this, ImSelectPhotosFragment.class.getName(), getIntent().getExtras()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent!=null){
            // For example, a key-title of /sdcard/DCIM/Camera sets the title to Camera.
            title =getPathName(intent.getStringExtra("key-title"));

            if(title==null){
                title ="最近照片";
            }
            setCentre();

            if(fragment!=null){

                Bundle bundle=intent.getExtras();

                // getExtras returns null when the intent carries no extras, so a fresh bundle
                // takes its place.
                if(bundle==null){
                    bundle=new Bundle();
                }

                // The untrimmed path is passed on, since the fragment needs the full folder path
                // rather than the display name.
                bundle.putString("key-title",intent.getStringExtra("key-title"));
                fragment.setNewBundle(bundle);
            }

        }

    }

    private String getPathName(String path) {
        String pathName = "";
        if (!TextUtils.isEmpty(path)) {
            int lastSlatIndex = path.lastIndexOf(File.separator);
            pathName = path.substring(lastSlatIndex + 1);
        }
        return pathName;
    }


}
