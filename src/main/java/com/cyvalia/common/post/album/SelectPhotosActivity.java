/*
 * Hosts the photo grid fragment with all the intent's extras as its arguments, and keeps the top
 * banner in step with it. The left button goes back to the album list through the fragment. The
 * centre shows the album title, and the right button shows the selection count. The right button
 * returns to the class from "key-other" carrying the fragment's selection as "key-list", or falls
 * back to a back press. When the album list brings this activity forward, onNewIntent updates the
 * title and passes the new extras to the fragment.
 */
package com.cyvalia.common.post.album;

import android.app.Activity;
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
import java.util.List;

/**********************************************************
 * @文件名称：SelectPhotosActivity.java
 * @文件描述：照片选择
 */
public class SelectPhotosActivity extends BaseActivity {

    private SelectPhotosFragment fragment;
    private List<String> selectList;
    private Class<Activity> cls;
    private String title;
    /**
     * Kept so setRightCount and setCentre can change the banner later; both do nothing while it is
     * null.
     */
    private CstTopBanner topBanner;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        this.topBanner = cstTopBanner;
        if(cstTopBanner!=null){
            cstTopBanner.setLeft(R.drawable.arrow_white_left, "相册", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPhotosCatalogueActivity();
                }
            });
            setCentre();
            // The first count comes from the size of the incoming "key-list", or 0 when it is
            // absent.
            this.selectList = getIntent().getStringArrayListExtra("key-list");
            if(this.selectList!=null){
                setRightCount(this.selectList.size());
            }else{
                setRightCount(0);
            }
        }
    }

    private View.OnClickListener onRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // CLEAR_TOP with SINGLE_TOP hands the selection to an existing instance of cls through
            // its onNewIntent instead of creating a new one.
            if(cls!=null) {
                Intent intent = new Intent(SelectPhotosActivity.this, cls);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if(fragment!=null) {
                    intent.putStringArrayListExtra("key-list", fragment.getSelectList());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }else{
                onBackPressed();
            }
        }
    };

    /**
     * Public so the count can be refreshed after the selection changes. Both labels use the same
     * listener, so cancel and confirm return the same way.
     */
    public void setRightCount(int count){
        if(topBanner!=null){
            if(count>0){
                // Example: a count of 3 shows "确定(3)"; 0 or less shows "取消".
                topBanner.setRight(null,"确定("+count+")",onRightClickListener);
            }else{
                topBanner.setRight(null,"取消",onRightClickListener);
            }
        }
    }

    private void setCentre(){
        if(topBanner!=null){
            // Falls back to the fragment's LAST_PHOTOS_TITLE until onNewIntent has set a title.
            if(title==null){
                title = SelectPhotosFragment.LAST_PHOTOS_TITLE;
            }
            topBanner.setCentre(null,title,null);
        }
    }

    private void toPhotosCatalogueActivity(){
        if(fragment!=null){
            fragment.toPhotosCatalogueActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            cls = (Class<Activity>) getIntent().getSerializableExtra("key-other");
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        fragment = (SelectPhotosFragment) Fragment.instantiate(SelectPhotosActivity.this,
                SelectPhotosFragment.class.getName(), getIntent().getExtras());
        replace(fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            // Keeps only the last path segment, so "/sdcard/DCIM/Camera" becomes "Camera". A
            // missing extra gives "".
            title = getPathName(intent.getStringExtra("key-title"));
            if(title==null){
                title = "最近照片";
            }
            setCentre();
            if(fragment!=null){
                Bundle bundle = intent.getExtras();
                // Creates a bundle when the intent has no extras, so the fragment always gets one
                // that holds "key-title".
                if(bundle==null){
                    bundle = new Bundle();
                }
                bundle.putString("key-title",intent.getStringExtra("key-title"));
                fragment.setNewBundle(bundle);
            }
        }
    }

    /**
     * 获取路径的后面名字
     * @param path
     * @return
     */
    private String getPathName(String path){
        // Text after the last separator, the whole string when there is none, and "" for null or
        // empty input.
        String name = "";
        if(!TextUtils.isEmpty(path)){
            int index = path.lastIndexOf(File.separator);
            name = path.substring(index + 1);
        }
        return name;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }
}
