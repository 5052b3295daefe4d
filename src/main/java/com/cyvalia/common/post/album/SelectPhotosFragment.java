/*
 * Shows up to 60 of the device's newest JPEG and PNG images in a three-column grid and tracks
 * which paths the user has picked. The picked paths arrive in a bundle under "key-list" and the
 * same list reference is handed to SelectPhotosAdapter. The adapter's select callback passes the
 * count on to a hosting SelectPhotosActivity. toPhotosCatalogueActivity sends the selection to the
 * folder browser, and setNewBundle takes a bundle back, switching the grid to a folder's images or
 * to the recent set.
 */
package com.cyvalia.common.post.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * @描述 :选择/拍摄照片条目
 */


public class SelectPhotosFragment extends BaseFragment {
    /**
     * Title that getAllImagePathsByFolder treats as the recent-photos entry instead of a directory
     * path; it is public and not final, so any caller can change which title matches.
     */
    public static String LAST_PHOTOS_TITLE = "最近照片";
    /**
     * Cap on the number of paths getLastestPhotos returns, used both at first load and when the
     * recent title is chosen again.
     */
    protected final int MAX_LASTEST_NUM = 60;
    private GridView gridView;
    /**
     * Set once in getLayout from getLastestPhotos; setNewBundle swaps the adapter's list but
     * leaves this field as it was.
     */
    private ArrayList<String> list;
    /**
     * The same reference is passed to the adapter, returned by getSelectList and put into the
     * outgoing bundle.
     */
    private ArrayList<String> selectList;
    private int dp2Px5;
    private SelectPhotosAdapter adapter;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the adapter exists, so only selectList is set here and the list swap is
        // skipped; with null arguments selectList stays null when the adapter is built.
        setNewBundle(getArguments());
        gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // 5 dp in pixels, used for both the column gap and the row gap.
        dp2Px5 = DisplayUtils.dip2px(5.0F);
        gridView.setHorizontalSpacing(dp2Px5);
        gridView.setVerticalSpacing(dp2Px5);
        // The assignment inside the call also stores the recent paths in list; the value may be
        // null when no image matches.
        adapter = new SelectPhotosAdapter(getActivity(), list = getLastestPhotos(MAX_LASTEST_NUM), selectList);
        adapter.setOnAlbumItemSelectListener(onAlbumItemSelectListener);
        gridView.setAdapter(adapter);

        return gridView;
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);
    }

    /**
     * Called by the adapter with the new selection count; the instanceof test lets the fragment
     * sit in other activities without a cast error.
     */
    private SelectPhotosAdapter.OnAlbumItemSelectListener onAlbumItemSelectListener = new SelectPhotosAdapter.OnAlbumItemSelectListener() {
        @Override
        public void onSelect(int num) {
            if (getActivity() != null && getActivity() instanceof SelectPhotosActivity) {
                ((SelectPhotosActivity) getActivity()).setRightCount(num);
            }
        }
    };

    /**
     * 获取最近的照片数据
     *
     * @param num 大小
     * @return 图片地址数据
     */
    protected ArrayList<String> getLastestPhotos(int num) {
        // Stays null when there is no resolver, no cursor or no matching row, so callers get null
        // rather than an empty list.
        ArrayList<String> result = null;
        Uri IMAGE_URL = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getActivity().getContentResolver();
        if (contentResolver != null) {
            // Only the file path column is requested, filtered to three MIME types and sorted by
            // modification date ascending, so the newest image is the last row.
            Cursor cursor = contentResolver.query(IMAGE_URL, new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpg", "image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED);
            if (cursor != null) {
                // Starts at the newest row; false means the cursor is empty.
                boolean isSuccess = cursor.moveToLast();
                if (isSuccess) {
                    result = new ArrayList<>();
                    // 从最新的一条开始向前读取
                    do {
                        // Column 0 is the only projected column. The size test comes after the
                        // add, so with num 60 and 25 images the result holds 25 paths, newest
                        // first, and num 0 would still give one path.
                        result.add(cursor.getString(0));
                    } while (result.size() < num && cursor.moveToPrevious());
                }

                // Closed whether or not any rows were read.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing browser instance forward instead of
     * stacking a new one; extras are attached only when recent photos were found.
     */
    public void toPhotosCatalogueActivity() {
        Intent intent = new Intent(getActivity(), PhotosCatalogueActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (list != null && !list.isEmpty()) {
            // Reuses the fragment's own arguments bundle when there is one, so these keys are also
            // written into getArguments().
            Bundle bundle = getArguments();
            if (bundle == null)
                bundle = new Bundle();

            bundle.putStringArrayList("key-list", selectList);
            // "key-int" carries how many recent photos were loaded and "key-string" the newest
            // path, which is index 0 because getLastestPhotos reads newest first.
            bundle.putInt("key-int", list.size());
            bundle.putString("key-string", list.get(0));
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Requires the fragment to still be attached, since getActivity() is used without a check.
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public ArrayList<String> getSelectList() {
        return selectList;
    }

    /**
     * A null bundle is ignored; a bundle without "key-list" replaces the current selection with a
     * new empty list.
     */
    public void setNewBundle(Bundle bundle) {
        if (bundle != null) {
            selectList = bundle.getStringArrayList("key-list");

            if (selectList == null)
                selectList = new ArrayList<>();

            if (adapter != null) {
                // "key-title" holds either a folder path or LAST_PHOTOS_TITLE; a null result is
                // passed straight to the adapter.
                adapter.setList(getAllImagePathsByFolder(bundle.getString("key-title")));
                adapter.setSelectList(selectList);
            }
        }
    }

    /**
     * Returns null for an empty path, a directory that cannot be listed, or one with no entries; a
     * directory with entries but no images gives an empty list.
     */
    protected ArrayList<String> getAllImagePathsByFolder(String folderPath) {
        ArrayList<String> pathList = null;
        if (!TextUtils.isEmpty(folderPath)) {
            if (LAST_PHOTOS_TITLE.equals(folderPath)) {
                pathList = getLastestPhotos(MAX_LASTEST_NUM);
            } else {
                File f = new File(folderPath);
                String[] allFileNames = f.list();
                if (allFileNames == null)
                    return null;

                int len = allFileNames.length;
                if (len < 1)
                    return null;

                pathList = new ArrayList<>();
                // Walks the names from last to first, so the order is the reverse of what
                // File.list() returned.
                for (int i = len - 1; i >= 0; i--) {
                    if (isImgByName(allFileNames[i]))
                        pathList.add(folderPath + File.separator + allFileNames[i]);
                }
            }

        }
        return pathList;
    }

    /**
     * 是否是图片文件，根据后缀名判断
     */
    private boolean isImgByName(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return false;
        // Case-sensitive suffix test with no dot, so "photo.JPG" is rejected.
        return fileName.endsWith("jpg") || fileName.endsWith("png") || fileName.endsWith("jpeg");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under this name; onPause ends it under the same name so the two calls
        // pair up.
        MobclickAgent.onPageStart("选择照片");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择照片");
    }
}
