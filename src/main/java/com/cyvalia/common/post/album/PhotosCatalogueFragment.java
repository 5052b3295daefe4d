/*
 * Scans MediaStore for jpg, jpeg and png images and turns their parent folders into AlbumItem
 * rows. A "最近照片" row from the arguments is put at the top, and the rows are shown in a ListView
 * built in code. Tapping a row opens SelectPhotosActivity with REORDER_TO_FRONT, passing the row's
 * path as "key-title" and the current selection as "key-list". The selection comes from the
 * arguments first and is replaced through setSelectList when the host activity gets a new intent.
 */
package com.cyvalia.common.post.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 相册列表
 */
public class PhotosCatalogueFragment extends BaseFragment{

    private PhotosCatalogueAdapter adapter;
    private List<AlbumItem> list;
    private ListView listView;
    private ArrayList<String> selectList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan runs synchronously here, before any view exists. It returns null when no image
        // matches.
        list = getAllImgByContentProvider();
        Bundle bundle = getArguments();
        // The recent row is added only when arguments exist, always at index 0, built from the
        // label, "key-int" and "key-string" in the same order as the folder rows. A missing list
        // is replaced by an empty one first, so the recent row can still be shown.
        if(bundle!=null){
            selectList = bundle.getStringArrayList("key-list");
            if(list==null){
                list = new ArrayList<>();
            }
            list.add(0, new AlbumItem("最近照片",bundle.getInt("key-int"),bundle.getString("key-string")));
        }
    }

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        Resources resources = getActivity().getResources();
        listView.setSelector(R.color.full_transparent);
        listView.setDivider(resources.getDrawable(R.color.gray1));
        listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
        adapter = new PhotosCatalogueAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = (int) id;
                // Range and null checks on the row's list entry come before any intent is built.
                if(pos>-1&&list != null&&list.size()>pos&&list.get(pos)!=null){
                    Intent intent = new Intent(getActivity(), SelectPhotosActivity.class);
                    // If a SelectPhotosActivity already exists, it is moved to the front and gets
                    // this intent in onNewIntent instead of being recreated.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("key-title",list.get(position).getPathName());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("key-list", selectList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });
        return listView;
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
    }

    /**
     * 通过ContentProvider获取相册的相关图片信息
     * @return
     */
    private List<AlbumItem> getAllImgByContentProvider() {
        // Rows come out newest first: the query sorts by DATE_MODIFIED ascending and the loop
        // walks from the last row back. Each folder therefore appears in the order of its most
        // recent image. The result stays null when the cursor is null or empty.
        List<AlbumItem> list = null;
        Uri imageUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getActivity().getContentResolver();
        if(resolver!=null) {
            Cursor cursor = resolver.query(imageUrl,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpg", "image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED);
            // moveToLast is false for an empty cursor, and the cursor is closed in both branches.
            if (cursor != null && cursor.moveToLast()) {
                HashSet<String> fileCache = null;
                File f = null;
                File parentFile = null;
                String path = "";
                String parentFilePath = "";
                do {
                    if(list==null){
                        list = new ArrayList<>();
                    }
                    if(fileCache==null){
                        fileCache = new HashSet<>();
                    }
                    path = cursor.getString(0);
                    f = new File(path);
                    parentFile = f.getParentFile();
                    parentFilePath = parentFile.getAbsolutePath();
                    // fileCache holds the folder paths already listed, so a folder with many
                    // images adds one row only.
                    if (!fileCache.contains(parentFilePath)) {
                        // Count and cover come from listing the folder on disk by file name, not
                        // from the MediaStore rows. For example, a folder holding a.jpg, b.png and
                        // c.gif gets a count of 2.
                        list.add(new AlbumItem(parentFilePath, getImgCount(parentFile), getFirstImgPath(parentFile)));
                        fileCache.add(parentFilePath);
                    }
                } while (cursor.moveToPrevious());
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取相册的图片数量
     * @param file
     * @return
     */
    private int getImgCount(File file) {
        // Counts the entries listFiles returns that pass isImgByName. It gives 0 when the file is null or cannot be
        // listed.
        int count = 0;
        if(file!=null){
            File[] files = file.listFiles();
            if(files!=null){
                for (File f : files) {
                    if(isImgByName(f)){
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 获取第一张图片路径
     * @param file
     * @return
     */
    private String getFirstImgPath(File file) {
        if(file!=null){
            File[] files = file.listFiles();
            if(files!=null){
                int size = files.length;
                if(size>0) {
                    // Walks the listFiles array from its end and returns the first name-matched
                    // image found that way. It returns null when the folder cannot be listed or
                    // holds no match.
                    for (int i=size-1;i>-1;i--) {
                        File f = files[i];
                        if(isImgByName(f)){
                            return f.getAbsolutePath();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * is img
     * @param f
     * @return
     */
    private boolean isImgByName(File f){
        boolean isImg = false;
        if(f!=null){
            String fileName = f.getName();
            if(!TextUtils.isEmpty(fileName)){
                // The test is a case-sensitive suffix match with no dot required. "IMG.JPG" is not
                // counted, while a name ending in "xjpg" is.
                if(fileName.endsWith("jpg")||fileName.endsWith("png")||fileName.endsWith("jpeg")){
                    isImg = true;
                }
            }
        }
        return isImg;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the same label in onResume and onPause, so each start has a matching
        // end.
        MobclickAgent.onPageStart("相册分类");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("相册分类");
    }

    /**
     * Only the reference is replaced; the next row tap sends this list as "key-list".
     */
    public void setSelectList(ArrayList<String> selectList) {
        this.selectList = selectList;
    }
}
