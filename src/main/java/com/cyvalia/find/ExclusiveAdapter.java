/*
 * Binds PostBean rows for the exclusive topic list: each row shows the post's circle avatar, name,
 * intro, a follow button and the cover of the first video. setItem reads one bean and hides the
 * row when the bean or its circle is missing; otherwise it fills views that the private ViewHolder
 * looks up lazily from one inflated layout. A tap on the cover opens the video screen, and a tap
 * on the follow button is passed, with row position and bean, to the focus listener set by the
 * owning fragment.
 */
package com.cyvalia.find;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.video.VideoInfoBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

/**
 * 独家 话题列表 Item适配器
 */
public class ExclusiveAdapter extends BaseActionAdapter<PostBean> {
    /**
     * 图片的高度
     */
    private int imgHeight;

    /**
     * @param context 上下文
     * @param list    集合
     */
    public ExclusiveAdapter(Context context, List<PostBean> list) {
        super(context, list);
        // Image width is the screen width minus a 30 sp margin, and the height keeps a 41:25
        // width-to-height ratio; multiplying before dividing keeps integer precision, e.g. a 1080
        // px screen with a 90 px margin gives 990 * 25 / 41 = 603 px.
        int spWidth = DisplayUtils.sp2px(30F);
        int imgWidth = Constant.SCREEN_WIDTH - spWidth;
        imgHeight = imgWidth * 25 / 41;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, final int position) {
        if (holder != null) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final PostBean postBean = getItem(position);
            if (postBean != null) {
                final CircleInfoBean circle = postBean.getCircle();
                if (circle != null) {
                    // Visibility is set in both branches because the same holder may have been
                    // hidden for an earlier row.
                    setItemVisible(viewHolder.getView());
                    loadImage(viewHolder.getStarImg(), circle.getAvatar(), 0);
                    setTextView(viewHolder.getStarIntro(), circle.getContent());
                    // Followed and unfollowed circles differ in label, background and text colour,
                    // and each branch sets all three so nothing carries over from an earlier
                    // binding.
                    if (circle.isFocus()) {

                        setTextView(viewHolder.getFocus(), "已关注");

                        setBackground(viewHolder.getFocus(), R.drawable.find_focused_bg);

                        setTextColorById(viewHolder.getFocus(), R.drawable.tv_appmain_dark);
                    } else {
                        setTextView(viewHolder.getFocus(), "+关注");
                        setBackground(viewHolder.getFocus(), R.drawable.btn_5_gradual_bg);
                        setTextColorById(viewHolder.getFocus(), R.color.white);
                    }
                    // Club circles get their name drawn with a flag icon; other circles get plain
                    // text.
                    if (circle.isClub()) {//俱乐部名称加图标
                        setSingleFlag(viewHolder.getStarName(), circle.getCircleName(), false, sp2Px15, R.drawable.club_star);
                    } else {
                        setTextView(viewHolder.getStarName(), circle.getCircleName());
                    }
                    final List<VideoInfoBean> videos = postBean.getVideos();
                    final VideoInfoBean infoBean;
                    // Only the first video is used; infoBean is assigned inside the condition, so
                    // the click listener below always captures a non-null bean.
                    if (videos != null && !videos.isEmpty() && (infoBean = videos.get(0)) != null) {
                        loadImage(viewHolder.getImg(), infoBean.getCoverImage(), 2);
                        setOnClickListener(viewHolder.getImg(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtils.toVideoActivity((Activity) context, infoBean.getVideoId());
                            }
                        });
                    } else {
                        // With no usable video the default picture is shown and the click listener
                        // and clickability are cleared, so the image stops opening a video left
                        // over from a row bound earlier.
                        loadImage(viewHolder.getImg(), R.drawable.app_default);
                        viewHolder.getImg().setOnClickListener(null);
                        viewHolder.getImg().setClickable(false);
                    }
                    // The focus listener is checked at click time rather than at bind time, so a
                    // listener set after binding is still reached.
                    setOnClickListener(viewHolder.getFocus(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickFocusListener != null) {
                                onClickFocusListener.onClick(position, postBean);
                            }
                        }
                    });
                } else {
                    setItemGone(viewHolder.getView());
                }
            } else {
                setItemGone(viewHolder.getView());
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private PolygonImageView starImg;//明星图像
        private TextView focus;//关注
        private TextView starName;//明星名称
        private TextView starIntro;//明星简介
        private ImageView img;//视频图片

        /**
         * Inflates the row layout once; the field getters below find views only after this has run
         * and return null before it.
         */
        @Override
        public View getView() {
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.exclusive_item, null);
            }
            return view;
        }

        public PolygonImageView getStarImg() {
            if (starImg == null && view != null) {
                starImg = (PolygonImageView) view.findViewById(R.id.exclusive_item_star_img);
            }
            return starImg;
        }

        public TextView getFocus() {
            if (focus == null && view != null) {
                focus = (TextView) view.findViewById(R.id.exclusive_item_focus);
            }
            return focus;
        }

        public TextView getStarName() {
            if (starName == null && view != null) {
                starName = (TextView) view.findViewById(R.id.exclusive_item_star_name);
            }
            return starName;
        }

        public TextView getStarIntro() {
            if (starIntro == null && view != null) {
                starIntro = (TextView) view.findViewById(R.id.exclusive_item_star_intro);
            }
            return starIntro;
        }

        /**
         * The row image height is applied once, on first lookup, using the height derived in the
         * constructor.
         */
        public ImageView getImg() {
            if (img == null && view != null) {
                img = (ImageView) view.findViewById(R.id.exclusive_item_img);
                img.getLayoutParams().height = imgHeight;
            }
            return img;
        }
    }
}
