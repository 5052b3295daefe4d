/*
 * Lays out AlbumMedia items two per row as image tiles, each with a title, and a tap on a tile
 * opens its video stream. Tile width and height are computed once from the screen width. The
 * view-holder getters apply these sizes the first time each child view is looked up. setItem maps
 * row r to list indexes 2r and 2r+1, and setImg either fills a slot or blanks it.
 */
package com.cyvalia.circle.video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;

import java.util.List;

public class CircleVideoListAdapter extends BaseListAdapter<AlbumMedia> {

    /**
     * The number of tiles per row. getCount, setItem and the width calculation all depend on it.
     */
    private int PAGE_ITEM = 2;

    private int imageW;
    private int imageH;

    private int margin;

    public CircleVideoListAdapter(Context context, List<AlbumMedia> list) {
        super(context, list);
        margin = DisplayUtils.dip2px(10);
        // Three margins are taken from the width, one to the left of each tile and one on the
        // right edge, and the rest is split between two tiles. For example, width 1080 and margin
        // 30 give (1080 - 90) / 2 = 495 px, and height 495 * 17 / 25 = 336 px.
        imageW = (Constant.SCREEN_WIDTH - margin * 3) / PAGE_ITEM;
        imageH = imageW * 17 / 25;
    }

    @Override
    public int getCount() {
        // Rounds up so an odd count still gets a last row. For example, 5 items give ceil(2.5) = 3
        // rows, and the last row has an empty second slot.
        return list != null ? (int) Math.ceil(list.size() / (PAGE_ITEM * 1f)) : 0;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        if (holder != null && holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Row position r maps to list indexes 2r and 2r+1. For example, row 2 shows items 4
            // and 5.
            setImg(viewHolder.getLayout1(), viewHolder.getImg1(), viewHolder.getTitle1(), position * PAGE_ITEM, getItem(PAGE_ITEM * position));
            setImg(viewHolder.getLayout2(), viewHolder.getImg2(), viewHolder.getTitle2(), PAGE_ITEM * position + 1, getItem(PAGE_ITEM * position + 1));
        }
    }

    private void setImg(View layout, ImageView img, TextView title, int position, AlbumMedia albumMedia) {
        if (img != null) {
            // The size check blanks the second slot of a final odd row.
            if (list != null && list.size() > position && albumMedia != null) {
                // The image is made visible again because a recycled row may have hidden it for an
                // empty slot.
                setVisible(img, true);
                setTextView(title, albumMedia.getContent());
                final Video video = albumMedia.getVideo();
                if (video != null) {
                    loadImage(img, video.getCoverImage(), 2);
                    // The listener is set on the whole tile layout and replaced on every bind. A
                    // tile without video gets null, so a recycled row does not open an earlier
                    // item's stream.
                    setOnClickListener(layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context != null && context instanceof Activity) {
                                JumpUtils.toVideoActivityM3u8((Activity) context, video.getM3u8());
                            }
                        }
                    });
                } else {
                    setOnClickListener(layout, null);
                }

                if (layout != null) {
                    // Only the first row (indexes 0 and 1) gets a top margin, since every tile
                    // already has a bottom margin. Later rows reset it to 0 because row views are
                    // reused.
                    if (position == 0 || 1 == position) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
                        if (lp != null)
                            lp.topMargin = margin;
                    } else {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
                        if (lp != null)
                            lp.topMargin = 0;
                    }
                }
            } else {
                // An empty slot hides the image and clears the title and click listener.
                setVisible(img, false);
                if (title != null)
                    title.setText("");
                if (layout != null)
                    layout.setOnClickListener(null);
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {

        private RelativeLayout layout1;
        private ImageView img1;
        private TextView title1;

        private RelativeLayout layout2;
        private ImageView img2;
        private TextView title2;

        @Override
        public View getView() {
            if (view == null) {
                if (context != null) {
                    view = LayoutInflater.from(context).inflate(R.layout.circle_video_list_item, null);
                }
            }
            return view;
        }

        public RelativeLayout getLayout1() {
            // Child views are looked up and sized lazily on first access. They stay null until
            // getView has inflated the row, and the layout params are changed in place.
            if (layout1 == null && view != null) {
                layout1 = (RelativeLayout) view.findViewById(R.id.circle_video_list_img1_layout);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout1.getLayoutParams();
                if (lp != null) {
                    lp.width = imageW;
                    lp.height = imageH;
                    lp.leftMargin = margin;
                    lp.bottomMargin = margin;
                }
            }
            return layout1;
        }

        public ImageView getImg1() {
            if (img1 == null && view != null) {
                img1 = (ImageView) view.findViewById(R.id.circle_video_list_img1);
                // The image takes the full tile size, so the cover fills its tile.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img1.getLayoutParams();
                if (lp != null) {
                    lp.width = imageW;
                    lp.height = imageH;
                }
            }
            return img1;
        }

        public TextView getTitle1() {
            if (title1 == null && view != null) {
                title1 = (TextView) view.findViewById(R.id.circle_video_list_img1_title);
            }
            return title1;
        }

        public RelativeLayout getLayout2() {
            if (layout2 == null && view != null) {
                layout2 = (RelativeLayout) view.findViewById(R.id.circle_video_list_img2_layout);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout2.getLayoutParams();
                if (lp != null) {
                    lp.width = imageW;
                    lp.height = imageH;
                    lp.leftMargin = margin;
                    lp.bottomMargin = margin;
                }
            }
            return layout2;
        }

        public ImageView getImg2() {
            if (img2 == null && view != null) {
                img2 = (ImageView) view.findViewById(R.id.circle_video_list_img2);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img2.getLayoutParams();
                if (lp != null) {
                    lp.width = imageW;
                    lp.height = imageH;
                }
            }
            return img2;
        }

        public TextView getTitle2() {
            if (title2 == null && view != null) {
                title2 = (TextView) view.findViewById(R.id.circle_video_list_img2_title);
            }
            return title2;
        }
    }
}
