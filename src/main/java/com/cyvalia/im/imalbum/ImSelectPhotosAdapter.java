/*
 * Binds image file paths to grid cells sized for three columns derived from the screen width. Each
 * cell loads its image with LoadImgUtils and hides its check box. Callers can register an
 * OnAlbumItemSelectListener through the setter.
 */
package com.cyvalia.im.imalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.LoadImgUtils;

import java.util.List;

public class ImSelectPhotosAdapter extends BaseListAdapter<String> {

    private OnAlbumItemSelectListener onAlbumItemSelectListener;
    private int width;
    private int height;

    public ImSelectPhotosAdapter(Context context, List<String> list) {
        super(context, list);
        // Three columns with four 10 dp gaps. For example, a 1080 px screen where 10 dp is 30 px
        // gives (1080-120)/3 = 320 px wide and 320*3/4 = 240 px tall.
        int p=DisplayUtils.dip2px(10f);
        width=(Constant.SCREEN_WIDTH-p*4)/3;
        height=width*3/4;
    }

    public void setOnAlbumItemSelectListener(OnAlbumItemSelectListener l) {
        onAlbumItemSelectListener = l;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, final int position) {
        String path = getItem(position);
        if (holder == null || !(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;

        LoadImgUtils.loadImage(viewHolder.getImg(), path);

        // The check box is hidden in every cell this adapter binds.
        setVisible(viewHolder.getCheckBox(), false);
    }


   /**
    * Reports the adapter position of the chosen item.
    */
   public  interface OnAlbumItemSelectListener {
        public void onSelect(int position);
    }

    private class ViewHolder extends BaseViewHolder {
        private ImageView img;
        private CheckBox checkBox;

        @Override
        public View getView() {
            // Inflation is skipped when there is no context, leaving the view null.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.album_list_item, null);
            }
            return view;
        }

        public ImageView getImg() {
            if (img == null && view != null) {
                img = (ImageView) view.findViewById(R.id.album_list_item_img);

                // The fixed cell size is applied only on the first lookup, since later calls
                // return the cached image view.
                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width,height);
                img.setLayoutParams(lp);
            }
            return img;
        }

        public CheckBox getCheckBox() {
            if (checkBox == null && view != null) {
                checkBox = (CheckBox) view.findViewById(R.id.album_list_item_checkBox);
            }
            return checkBox;
        }
    }
}
