/*
 * Shows the photo album list, but only when external storage is mounted and the intent carries a
 * "key-string" extra; all the intent's extras become the fragment's arguments. A target activity
 * class read from "key-other" is where the banner's cancel button returns to. If it is absent,
 * cancel falls back to a back press. Later intents replace the fragment's selection from
 * "key-list", and activity results are passed on to the fragment.
 */
package com.cyvalia.common.post.album;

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

/**********************************************************
 * @文件名称：PhotosCatalogueActivity.java
 * @文件描述：相册列表
 */
public class PhotosCatalogueActivity extends BaseActivity {

    private PhotosCatalogueFragment fragment;
    /**
     * Target activity class from "key-other". It is null when the extra is missing or is not a
     * Class, because the cast throws and the exception is caught.
     */
    private Class<Activity> cls;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        if(cstTopBanner!=null){
            cstTopBanner.setCentre(null, "相册选择", null);
            cstTopBanner.setRight(null, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags together bring an existing instance of cls to the front, clearing
                    // activities above it, so it gets the intent through onNewIntent instead of
                    // being created again.
                    if(cls!=null) {
                        Intent intent = new Intent(PhotosCatalogueActivity.this, cls);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }else{
                        onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            cls = (Class<Activity>) getIntent().getSerializableExtra("key-other");
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // With no mounted storage only a warning is shown and fragment stays null, so the
        // forwarding in onActivityResult and onNewIntent does nothing.
        if(!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
            ToastUtils.showWarningToast("SD卡不可用");
        }else{
            if(getIntent().getStringExtra("key-string")!=null){
                fragment = (PhotosCatalogueFragment) Fragment.instantiate(PhotosCatalogueActivity.this,
                        PhotosCatalogueFragment.class.getName(),getIntent().getExtras());
                replace(fragment);
            }
        }
    }

    /**
     * This overload of onSaveInstanceState is overridden with an empty body and does not call
     * super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(fragment!=null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setSelectList receives null when the new intent's extras have no "key-list".
        if(fragment!=null&&intent!=null&&intent.getExtras()!=null){
            fragment.setSelectList(intent.getExtras().getStringArrayList("key-list"));
        }
    }
}
