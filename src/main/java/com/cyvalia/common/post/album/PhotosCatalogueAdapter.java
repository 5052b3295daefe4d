/*
 * Binds AlbumItem entries to rows that show each folder's cover image and a "name(count)" label.
 * The private view holder inflates the row layout once per holder. It looks up the image and text
 * views on first access and keeps them.
 */
package com.cyvalia.common.post.album;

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

/**
 * 相册列表适配器
 */
public class PhotosCatalogueAdapter extends BaseListAdapter<AlbumItem>{

    public PhotosCatalogueAdapter(Context context, List<AlbumItem> lists) {
        super(context, lists);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        AlbumItem item = getItem(position);
        if(item!=null&&holder!=null&&holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            LoadImgUtils.loadImage(viewHolder.getImg(),item.getFirstImagePath(), 0);
            // Example: a path of "/sdcard/DCIM/Camera" with 12 files gives the label "Camera(12)".
            setTextView(viewHolder.getName(), getPathName(item.getPathName()) + "(" + item.getFileCount() + ")");
        }
    }

    /**
     * 获取路径的后面名字
     * @param path
     * @return
     */
    private String getPathName(String path){
        // Returns the text after the last separator. With no separator, lastIndexOf gives -1, so
        // the whole string comes back. A path ending in a separator gives "", and null or empty
        // input also gives "".
        String name = "";
        if(!TextUtils.isEmpty(path)){
            int index = path.lastIndexOf(File.separator);
            name = path.substring(index+1);
        }
        return name;
    }

    private class ViewHolder extends BaseViewHolder{

        private ImageView img;
        private TextView name;

        @Override
        public View getView() {
            // Inflated with a null parent and kept, so later calls reuse the same row view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.photos_catalogue_item_layout, null);
            }
            return view;
        }

        public ImageView getImg() {
            // Stays null until getView has inflated the row, because the lookup needs view.
            if (img == null&&view!=null) {
                img = (ImageView) view.findViewById(R.id.photos_catalogue_item_img);
            }
            return img;
        }

        public TextView getName(){
            if(name==null&&view!=null){
                name = (TextView) view.findViewById(R.id.photos_catalogue_item_name);
            }
            return name;
        }

    }
}
