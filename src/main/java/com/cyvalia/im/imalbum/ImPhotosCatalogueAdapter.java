/*
 * Binds each album folder to a row that shows its first image and a label made of the folder's
 * last path segment plus its file count. The inner holder creates the row view and its children
 * lazily: the row is inflated once and each child is looked up on first access.
 */
package com.cyvalia.im.imalbum;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.utils.LoadImgUtils;

import java.io.File;
import java.util.List;

public class ImPhotosCatalogueAdapter extends BaseListAdapter<ImAlbumItem> {

    public ImPhotosCatalogueAdapter(Context context, List<ImAlbumItem> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        ImAlbumItem item = getItem(position);
        if (item == null || holder == null || !(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        LoadImgUtils.loadImage(viewHolder.getImg(), item.getFirstImagePath());
        // For example, a pathName of /sdcard/DCIM/Camera with a file count of 12 shows Camera(12).
        setTextView(viewHolder.getName(), getPathName(item.getPathName()) + "(" + item.getFileCount() + ")");
    }

    /**
     * Returns the text after the last separator. A path with no separator comes back whole,
     * because lastIndexOf gives -1. A path ending in a separator gives an empty string, and so
     * does a null or empty path.
     */
    private String getPathName(String path) {
        String pathName = "";
        if (!TextUtils.isEmpty(path)) {
            int lastSlatIndex = path.lastIndexOf(File.separator);
            pathName = path.substring(lastSlatIndex + 1);
        }
        return pathName;
    }


    private class ViewHolder extends BaseViewHolder {
        private ImageView img;
        private TextView name;

        @Override
        public View getView() {
            if (view == null) {
                // Inflated only on the first call with no parent, so later calls reuse the same
                // row view.
                view = LayoutInflater.from(context).inflate(R.layout.photos_catalogue_item_layout, null);
            }
            return view;
        }

        public ImageView getImg() {
            // Stays null until getView has inflated the row. After the first lookup the cached
            // view is returned.
            if (img == null && view != null) {
                img = (ImageView) view.findViewById(R.id.photos_catalogue_item_img);
            }
            return img;
        }

        public TextView getName() {
            if (name == null && view != null) {
                name = (TextView) view.findViewById(R.id.photos_catalogue_item_name);
            }
            return name;
        }
    }
}
