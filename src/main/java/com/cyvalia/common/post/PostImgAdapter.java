/*
 * Binds a list of local image paths to a draggable grid, showing each path as a square thumbnail
 * with a delete icon. init derives the thumbnail size from the screen width and builds a
 * path-to-index map. resetPhotoList replaces the items and rebuilds that map. getView reuses cells
 * through Holder, loads each path as a file URI, and on delete removes the path by value before
 * calling the optional removal listener.
 */
package com.cyvalia.common.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.widget.cstdynamicgridview.CstBaseDynamicGridAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 动态网格适配器
 */
public class PostImgAdapter extends CstBaseDynamicGridAdapter<String> {

    /**
     * item移除事件
     */
    public interface OnItemRemoveListener {

        /**
         * position is the cell's bound position, reported after the path has been removed.
         */
        void onRemoved(int position);
    }

    public class Holder {
        ImageView image;
        ImageView del;
    }

    private Context context;
    private OnItemRemoveListener onItemRemoveListener;

    /**
     * Path-to-index map rebuilt in init and resetPhotoList; with duplicate paths the last index
     * wins.
     */
    private HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
    private int imgParam;

    public PostImgAdapter(Context context, List<String> items,
            int columnCount, OnItemRemoveListener onItemRemoveListener) {
        super(context, items, columnCount);
        this.context = context;
        this.onItemRemoveListener = onItemRemoveListener;
        init();
    }

    public PostImgAdapter(Context context, List<String> items, int columnCount) {
        this(context, items, columnCount, null);
    }

    private void init() {
        int itemSapce = DisplayUtils.dip2px(10);
        int horizontalSapce = DisplayUtils.dip2px(15);
        int columns = 4;
        int width = Constant.SCREEN_WIDTH - horizontalSapce * 2;
        int requireSapce = itemSapce * columns;
        // Four equal columns inside 15dp side margins, each losing 10dp of spacing twice. For
        // example, on a 720-pixel screen where dip2px(10) is 20 and dip2px(15) is 30: (660 - 80) /
        // 4 = 145, minus 20 gives 125.
        imgParam = (width - requireSapce) / columns - itemSapce;
        mIdMap.clear();
        for (int i = 0; i < getItems().size(); i++) {
            mIdMap.put(getItems().get(i), i);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public List<String> getPhotos() {
        return getItems();
    }

    /**
     * 重置图片列表
     */
    public void resetPhotoList(List<String> photoList) {
        set(photoList);
        mIdMap.clear();
        for (int i = 0; i < photoList.size(); i++) {
            mIdMap.put(photoList.get(i), i);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.post_img_item_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.post_img_item_img);
            holder.del = (ImageView) convertView.findViewById(R.id.post_img_item_del);
            // Thumbnail size is applied only to newly inflated cells. The image's parent in the
            // layout must be a RelativeLayout for this cast.
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            imageParams.width = imgParam;
            imageParams.height = imgParam;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 加载url
        String url = getItems().get(position);
        ImageView image = holder.image;
        LoadImgUtils.loadImage(image, "file://" + url, 0);
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 移除照片
                remove(getItems().get(position));
                if (onItemRemoveListener != null) {
                    onItemRemoveListener.onRemoved(position);
                }
            }
        });
        return convertView;
    }
}
