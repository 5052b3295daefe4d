/*
 * Shows a flat list of album images as rows of three square thumbnails and reports taps by each
 * image's index in the flat list. getCount turns the item count into a row count, and setItem maps
 * a row to three consecutive list indices. setImg then fills each slot or hides it when its index
 * is past the end or holds null. The nested ViewHolder inflates the row layout on demand and sizes
 * each image view to a square once, with a left margin. Its image getters return null until
 * getView has inflated the row.
 */
package com.cyvalia.circle.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.utils.DisplayUtils;

import java.util.List;

public class CircleImgListAdapter extends BaseListAdapter<AlbumMedia> {
    /**
     * Set by the owner. When it is null, taps on images do nothing.
     */
    private OnClickImgItemListener onClickImgItemListener;

    private final int PAGE_ITEM = 3;
    /**
     * Side length in pixels of each square thumbnail. For example, if 40dp converts to 120px on a
     * 1080px-wide screen, each image is (1080 - 120) / 3 = 320px.
     */
    private int imgParams;

    private int margin;

    public CircleImgListAdapter(Context context, List<AlbumMedia> list) {
        super(context, list);
        // The same 10dp value is used as each image's left margin and as the vertical padding of
        // the rows.
        margin = DisplayUtils.dip2px(10f);
        // three images per row, separated and surrounded by four 10dp margins
        imgParams = (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(40f)) / 3;

    }

    public void setOnClickImgItemListener(OnClickImgItemListener onClickImgItemListener) {
        this.onClickImgItemListener = onClickImgItemListener;
    }

    @Override
    public int getCount() {
        // Counts rows rather than items, rounding up so that a partial last row is shown. For
        // example, 7 items give ceil(7 / 3f) = 3 rows, and an empty or null list gives 0.
        return list != null ? (int) Math.ceil(list.size() / 3f) : 0;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseViewHolder, final int position) {
        if (baseViewHolder != null && baseViewHolder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) baseViewHolder;

            // Row 2 covers list indices 6, 7 and 8. With 7 items, indices 7 and 8 are out of range
            // and setImg hides them.
            final int pos = position * 3;

            setImg(vh.getImg1(), pos);
            setImg(vh.getImg2(), pos + 1);
            setImg(vh.getImg3(), pos + 2);

            // Only the last row gets bottom padding as well, so that the grid has a margin below
            // it. Every other row gets top padding only.
            if (position == getCount() - 1) {
                vh.getView().setPadding(0, margin, 0, margin);
            } else {
                vh.getView().setPadding(0, margin, 0, 0);
            }
        }
    }

    /**
     * Binds one slot to list[position]. The listener captures the flat index, not the row, so a
     * listener receives the image's place in the whole list.
     */
    private void setImg(ImageView imageView, final int position) {
        if (imageView != null) {
            AlbumMedia circleImg = null;
            if (list != null && list.size() > position) {
                circleImg = list.get(position);
                if (circleImg != null) {
                    setOnClickListener(imageView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickImgItemListener != null) {
                                onClickImgItemListener.onClick(position);
                            }
                        }
                    });
                    setVisible(imageView, true);
                    loadImage(imageView, circleImg.getPlayDatum(), 2);
                    return;
                }
            }
            // Reached when the index is past the end, the list is null or the entry is null. The
            // slot is then hidden rather than left empty.
            setVisible(imageView, false);
        }
    }

    private class ViewHolder extends BaseViewHolder {

        private ImageView img1;
        private ImageView img2;
        private ImageView img3;

        @Override
        public View getView() {
            // The row is inflated at most once per holder. The image getters depend on this having
            // run first.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.circle_img_list_item, null);
            }
            return view;
        }

        /**
         * The lookup and the square layout params are applied only on the first call. Later calls
         * return the cached view.
         */
        public ImageView getImg1() {
            if (img1 == null && view != null) {
                img1 = (ImageView) view.findViewById(R.id.circle_img_list_item_img1);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgParams, imgParams);
                lp.leftMargin = margin;
                img1.setLayoutParams(lp);
            }
            return img1;
        }

        public ImageView getImg2() {
            if (img2 == null && view != null) {
                img2 = (ImageView) view.findViewById(R.id.circle_img_list_item_img2);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgParams, imgParams);
                lp.leftMargin = margin;
                img2.setLayoutParams(lp);
            }
            return img2;
        }

        public ImageView getImg3() {
            if (img3 == null && view != null) {
                img3 = (ImageView) view.findViewById(R.id.circle_img_list_item_img3);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgParams, imgParams);
                lp.leftMargin = margin;
                img3.setLayoutParams(lp);
            }
            return img3;
        }
    }

    /**
     * Receives the flat list index of the tapped image, computed as row × 3 + column.
     */
    public interface OnClickImgItemListener {
        void onClick(int position);
    }
}
