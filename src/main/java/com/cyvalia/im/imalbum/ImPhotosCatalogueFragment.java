/*
 * Builds the album list for the picker. onCreate queries MediaStore for JPEG and PNG images and
 * groups them by parent folder into ImAlbumItem entries. When arguments are present, it puts a
 * recent-photos entry first, using the count and cover path from the arguments. getLayout builds a
 * ListView in code over that list. A tap opens ImSelectPhotosActivity with the chosen folder path
 * as its title extra.
 */
package com.cyvalia.im.imalbum;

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

public class ImPhotosCatalogueFragment extends BaseFragment {

    private List<ImAlbumItem> list;
    private ListView listView;
    private ImPhotosCatalogueAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This can be null when there is no resolver or cursor, or when no image matches. The
        // arguments branch below replaces null with an empty list.
        list = getAllImgByContentProvider();

        Bundle bundle = getArguments();

        if (bundle != null) {

            if (list == null) {
                list = new ArrayList<>();
            }

            // Inserted at index 0 so this entry heads the list. Its count comes from key-int and
            // its cover image from key-string.
            list.add(0, new ImAlbumItem("最近照片", bundle.getInt("key-int"), bundle.getString("key-string")));
        }
    }

    @Nullable
    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // No layout file is used; the list view is created and styled here.
        listView = new ListView(getActivity());
        Resources resources = getActivity().getResources();
        listView.setSelector(R.color.full_transparent);
        listView.setDivider(resources.getDrawable(R.color.gray1));
        listView.setDividerHeight(DisplayUtils.dip2px(0.5f));

        adapter = new ImPhotosCatalogueAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index. The guard checks that it falls inside the list
                // and points at a non-null item.
                int pos = (int) id;
                if (pos > -1 && list != null && list.size() > pos && list.get(pos) != null) {
                    Intent intent = new Intent(getActivity(), ImSelectPhotosActivity.class);
                    // Brings an already running ImSelectPhotosActivity to the front instead of
                    // creating another one, so its onNewIntent receives the new title.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // The full folder path is sent; the receiving activity trims it to the last
                    // segment for its title.
                    intent.putExtra("key-title", list.get(position).getPathName());
                    Bundle bundle = new Bundle();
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
     * 利用ContentProvider扫描手机中的图片
     */
    private List<ImAlbumItem> getAllImgByContentProvider() {
        Uri IMAGE_URL = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //通过ContentResolver 来获得ContentProvider返回的内容
        ContentResolver cr = getActivity().getContentResolver();
        if (cr != null) {
            /**
             * 查询的URI
             * 需要查询的字段
             * sql执行的where子句
             * where子句中的占位符
             * 排序方式
             */
            Cursor cursor = cr.query(IMAGE_URL, new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

            try {
            // The rows are sorted ascending by DATE_MODIFIED, so walking backwards from the last
            // row visits the newest images first. As a result, albums appear in the order of their
            // most recent image.
            if (cursor != null && cursor.moveToLast()) {

                // Records the folders already added, so each folder appears once however many
                // images it holds.
                HashSet<String> filePathsCache = new HashSet<String>();

                List<ImAlbumItem> lists = new ArrayList<>();

                do {

                    // 获取图片的路径
                    String path = cursor.getString(0);

                    // Only the parent folder is taken from the row. The item's count and cover
                    // come from listing that folder on disk, not from the query results.
                    File parentFile = new File(path);

                    parentFile = parentFile.getParentFile();

                    String filePath = parentFile.getAbsolutePath();

                    // Inside a do-while, continue still runs the moveToPrevious condition, so
                    // skipping a folder does not stall the loop.
                    if (filePathsCache.contains(filePath)) {
                        continue;
                    }

                    ImAlbumItem item = new ImAlbumItem(filePath, getImgCount(parentFile), getFirstImgPath(parentFile));

                    lists.add(item);

                    filePathsCache.add(filePath);

                } while (cursor.moveToPrevious());

                cursor.close();

                return lists;
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Reached when the resolver is missing, the cursor is null or empty.
        return null;

    }

    /**
     * Counts the files that listFiles returns whose names look like images. A null or
     * unlistable folder gives 0.
     */
    private int getImgCount(File file) {
        int count = 0;
        if (file != null) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && isImgByName(f)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Walks the array from listFiles from its end and returns the first name that looks like an
     * image. listFiles guarantees no order, so "first" means last in that array. A null folder, an
     * unlistable folder or no match gives null. Unlike getImgCount, it does not check isFile.
     */
    private String getFirstImgPath(File file) {
        if (file == null) {
            return null;
        } else {
            File[] files = file.listFiles();
            if (files == null) {
                return null;
            }else{
                int length = files.length;
                if ( length > 0) {
                   for(int i=length-1;i>-1;i--){
                       File f = files[i];
                       if(isImgByName(f)){
                           return f.getAbsolutePath();
                       }
                   }
                }else{
                    return null;
                }
            }

        }
        return null;
    }

    private boolean isImgByName(File file) {
        if (file != null) {
            String name = file.getName();
            // This is a plain, case-sensitive suffix test: a.JPG does not count. No dot is
            // required, so a name ending in xjpg does count.
            if (!TextUtils.isEmpty(name) && (name.endsWith("jpg") || name.endsWith("png") || name.endsWith("jpeg"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("相册分类"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("相册分类");

    }
}
