/*
 * Shows local image file paths as square thumbnails in a dynamic grid, each with a delete button.
 * The constructor computes one thumbnail side from the screen width and indexes the paths. getView
 * inflates or reuses a cell, sizes it when first inflated, loads the file, and wires delete to
 * remove the path and notify the optional listener. resetPhotoList swaps in a new list and
 * rebuilds the index.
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
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.widget.cstdynamicgridview.CstBaseDynamicGridAdapter;

import java.util.HashMap;
import java.util.List;

public class CmtImgAdapter extends CstBaseDynamicGridAdapter<String> {

    /**
     * item移除事件
     */
    public interface OnItemRemoveListener {

        /**
         * Receives the position the cell had when it was last bound; by then the item has already
         * been removed from the adapter.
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
     * Maps each path to its index; if a path appears twice, the later index overwrites the earlier
     * one.
     */
    private HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
    private int imgParam;

    public CmtImgAdapter(Context context, List<String> items,
            int columnCount, OnItemRemoveListener onItemRemoveListener) {
        super(context, items, columnCount);
        this.context = context;
        this.onItemRemoveListener = onItemRemoveListener;
        init();
    }

    public CmtImgAdapter(Context context, List<String> items, int columnCount) {
        this(context, items, columnCount, null);
        init();
    }

    private void init() {
        int itemSapce = DisplayUtils.dip2px(10);
        int horizontalSapce = DisplayUtils.dip2px(15);
        int columns = 4;
        int width = Constant.SCREEN_WIDTH - horizontalSapce * 2;
        int requireSapce = itemSapce * columns;
        // Four columns share the screen width less 15dp on each side, and each column gives up
        // 10dp twice. For example, suppose dip2px(10) gives 30 and dip2px(15) gives 45 on a
        // 1080-pixel screen. Then width is 990 and the reserve is 120, so (990 - 120) / 4 = 217
        // after integer division, minus 30 gives 187.
        imgParam = (width - requireSapce) / columns - itemSapce;
        mIdMap.clear();
        for (int i = 0; i < getItems().size(); i++) {
            mIdMap.put(getItems().get(i), i);
        }
        LogUtils.d("dbg", "mlgb");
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
            // Sizing runs only on inflation, so a recycled cell keeps its first size. The cast
            // requires the image to sit inside a RelativeLayout.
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
        // Items are plain file paths, so the file scheme is prefixed for the loader.
        LoadImgUtils.loadImage(image, "file://" + url, 0);
        // The listener is set again on every bind, so a reused cell deletes its current item.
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
