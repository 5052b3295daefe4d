/*
 * Binds posts to list rows: a thumbnail with an optional play icon, the author's nickname, the
 * post text and an optional flag icon. The thumbnail comes from the first video's cover when that
 * first entry is non-null, else from the first image, else the image is loaded with a null URL;
 * the play icon is shown only in the video case. Rows for null posts are hidden, and the holder
 * looks up each child lazily after getView inflates the row.
 */
package com.cyvalia.focus;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.video.VideoInfoBean;

import java.util.List;

public class FocusAdapter extends BaseListAdapter<PostBean> {
    /**
     * Two thirds of the screen width at a 9:5 ratio, e.g. width 1080 gives 720 by 400; integer
     * division rounds down.
     */
    private int imgWidth = Constant.SCREEN_WIDTH * 2 / 3;
    private int imgHeight = imgWidth * 5 / 9;

    public FocusAdapter(Context context, List<PostBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        if (holder != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            PostBean postBean = getItem(position);
            if (postBean != null) {
                setItemVisible(viewHolder.getView());
                setTextView(viewHolder.getIntro(), postBean.getContent());
                List<VideoInfoBean> videos = postBean.getVideos();
                List<String> imgs = postBean.getImgs();
                // Only the first video is checked: for videos [null, v2] and imgs ["a"], the row
                // shows "a" with the play icon hidden.
                if (videos != null && !videos.isEmpty()) {
                    VideoInfoBean videoInfoBean = videos.get(0);
                    if (videoInfoBean != null) {
                        // Every branch sets both the play icon and the image, so no branch leaves
                        // either from an earlier bind.
                        setVisible(viewHolder.getPlay(), true);
                        loadImage(viewHolder.getImg(), videoInfoBean.getCoverImage(), 2);
                    } else if (imgs != null && !imgs.isEmpty()) {
                        setVisible(viewHolder.getPlay(), false);
                        loadImage(viewHolder.getImg(), imgs.get(0), 2);
                    } else {
                        setVisible(viewHolder.getPlay(), false);
                        loadImage(viewHolder.getImg(), null, 0);
                    }
                } else if (imgs != null && !imgs.isEmpty()) {
                    setVisible(viewHolder.getPlay(), false);
                    loadImage(viewHolder.getImg(), imgs.get(0), 2);
                } else {
                    setVisible(viewHolder.getPlay(), false);
                    loadImage(viewHolder.getImg(), null, 0);
                }
                // A post without a user gets an empty title rather than keeping an earlier one.
                UserBean userBean = postBean.getUser();
                if (userBean != null) {
                    setTextView(viewHolder.getTitle(), "" + userBean.getNickname());
                } else {
                    setTextView(viewHolder.getTitle(), "");
                }
                setTextView(viewHolder.getIntro(), postBean.getContent() == null ? "" : postBean.getContent());
                // Essence takes priority: a post that is both essence and notice shows only the
                // recommend icon, and the flag is hidden when neither is set.
                if (postBean.isEssence()) {
                    setVisible(viewHolder.getFlag(), true);
                    setImageResource(viewHolder.getFlag(), R.drawable.recommend);
                } else if (postBean.isNotice()) {
                    setVisible(viewHolder.getFlag(), true);
                    setImageResource(viewHolder.getFlag(), R.drawable.notice);
                } else {
                    setVisible(viewHolder.getFlag(), false);
                }
            } else {
                setItemGone(viewHolder.getView());
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private ImageView img;
        private TextView intro;
        private ImageView flag;
        private View play;
        private TextView title;

        @Override
        public View getView() {
            // Inflates focus_list_item once and caches it; returns null while no context is
            // available.
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.focus_list_item, null);
            }
            return view;
        }

        public ImageView getImg() {
            // Each getter returns null until getView has inflated the row, then caches the found
            // child.
            if (img == null && view != null) {
                img = (ImageView) view.findViewById(R.id.focus_list_item_img);
            }
            return img;
        }

        public TextView getIntro() {
            if (intro == null && view != null) {
                intro = (TextView) view.findViewById(R.id.focus_list_item_content);
            }
            return intro;
        }

        public ImageView getFlag() {
            if (flag == null && view != null) {
                flag = (ImageView) view.findViewById(R.id.focus_list_item_flag);
            }
            return flag;
        }

        public TextView getTitle() {
            if (title == null && view != null) {
                title = (TextView) view.findViewById(R.id.focus_list_item_title);//author
            }
            return title;
        }

        public View getPlay() {
            if (play == null && view != null) {
                // Kept as a plain View because only its visibility is toggled.
                play = view.findViewById(R.id.focus_list_item_play);
            }
            return play;
        }
    }
}
