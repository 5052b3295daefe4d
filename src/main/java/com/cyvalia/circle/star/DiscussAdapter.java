/*
 * Binds each PostBean in the list to a discussion row. setItem fills in the time, a content
 * preview of at most 140 characters and the post's images, then hands the author, comment and like
 * parts to setCommon. The ViewHolder inflates the row layout on the first getView call and looks
 * up each child view on first access, caching it afterwards. A tap on the comment area notifies
 * onClickOtherListener and then opens the post screen. A tap on the like area passes the like
 * icon, the position and the post to onClickUpListener.
 */
package com.cyvalia.circle.star;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;
import com.cyvalia.common.widget.viewgroup.CstImgLayout;

import java.util.List;

public class DiscussAdapter extends BaseActionAdapter<PostBean> {

    public DiscussAdapter(Context context, List<PostBean> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseViewHolder, int position) {
        // A null holder leaves nothing to bind, so the method returns before any view work.
        if (baseViewHolder == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) baseViewHolder;

        PostBean bean = getItem(position);
        // A null entry hides its row with setItemGone instead of binding it.
        if (bean != null) {
            // Makes the row visible again in case this holder's view was hidden earlier for a null
            // entry.
            setItemVisible(viewHolder.getView());

            long time = bean.getCreateTime();
            setTextView(viewHolder.getTime(), "" + TimeUtils.getAllTime(time));

            String content = bean.getContent();
            // Text over 140 characters is cut to its first 140; a 200-character post shows
            // characters 0 to 139. Null or empty content becomes "", so setTextView always gets a
            // string.
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > 140) {
                    content = content.substring(0, 140);
                }
            } else {
                content = "";
            }
            setTextView(viewHolder.getContent(), content);

            setCommon(viewHolder, bean.getUser(), bean, position);

            viewHolder.getImgLayout().setImgs(bean.getImgs());
        } else {
            setItemGone(viewHolder.getView());
        }
    }

    /**
     * 用户信息相关设置
     *
     * @param viewHolder
     * @param userBean
     */
    private void setCommon(final ViewHolder viewHolder, final UserBean userBean, final PostBean postBean, final int position) {
        if (userBean != null) {
            // VIP authors get the main color, a vip flag after the nickname and a 1dp border. The
            // non-VIP branch resets the color and sets the border to 0 and transparent, so a
            // holder that last showed a VIP author does not keep that styling.
            if (userBean.isVip()) {
                setTextColorById(viewHolder.getUserName(), R.color.app_main);
                setSingleFlag(viewHolder.getUserName(), userBean.getNickname(), false, sp2Px15, R.drawable.vip);
                viewHolder.getUserImg().addBorder(DisplayUtils.dip2px(1), R.color.app_main);
            } else {
                setTextColorById(viewHolder.getUserName(), R.color.tv_dark);
                viewHolder.getUserImg().addBorder(0, R.color.full_transparent);
                setTextView(viewHolder.getUserName(), userBean.getNickname());
            }

            LoadImgUtils.loadImage(viewHolder.getUserImg(), userBean.getAvatar());
        } else {
            // With no author, the row shows the default avatar, dark text and an empty name.
            setImageResource(viewHolder.getUserImg(), R.drawable.app_default);
            setTextColorById(viewHolder.getUserName(), R.color.tv_dark);
            viewHolder.getUserImg().addBorder(0, R.color.full_transparent);
            setTextView(viewHolder.getUserName(), "");
        }
        setOnClickListener(viewHolder.getUserImg(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with an Activity context, as
                // DiscussFragment does with getActivity().
                JumpUtils.toUserSpace((Activity) context, userBean);
            }
        });

        int cmtCt = postBean.getCommentCt();
        // A count of zero shows the label "评论" instead of "0"; a count of 3 shows "3". The like
        // count below follows the same rule with "赞".
        if (cmtCt == 0) {
            setTextView(viewHolder.getCmt(), "评论");
        } else {
            setTextView(viewHolder.getCmt(), "" + cmtCt);
        }

        setOnClickListener(viewHolder.getCmtLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before navigation, so the host can record which row was opened
                // before any result comes back.
                if (onClickOtherListener != null) {
                    onClickOtherListener.onClick(position, postBean);
                }

                JumpUtils.toPostActivity((Activity) context, postBean);
            }
        });

        int upCt = postBean.getUpCt();
        if (upCt == 0) {
            setTextView(viewHolder.getUp(), "赞");
        } else {
            setTextView(viewHolder.getUp(), "" + upCt);
        }

        // 设置赞
        if (postBean.isUp()) {
            setImageResource(viewHolder.getUpImg(), R.drawable.up_yes);
        } else {
            setImageResource(viewHolder.getUpImg(), R.drawable.up_no);
        }

        // The like icon's tag holds the row position, so whoever receives the icon can tell which
        // row it belongs to.
        viewHolder.getUpImg().setTag(position);
        setOnClickListener(viewHolder.getUpLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpListener.onClick(viewHolder.getUpImg(), position, postBean);
            }
        });

    }

    private class ViewHolder extends BaseViewHolder {
        private PolygonImageView userImg;
        private TextView userName;

        private TextView time;
        private EmojiconTextView content;

        private CstImgLayout imgLayout;

        private View cmtLayout;
        private View upLayout;
        private TextView cmt;
        private TextView up;
        private ImageView upImg;

        @Override
        public View getView() {
            // The row is inflated only once, with no parent. The child getters below return null
            // until this has run.
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.discuss_item, null);
            }

            return view;
        }

        public PolygonImageView getUserImg() {
            // Each lookup runs once, and only after getView has inflated the row; the result is
            // then cached in the field.
            if (userImg == null && view != null) {
                userImg = (PolygonImageView) view.findViewById(R.id.discuss_item_img);
            }

            return userImg;
        }

        public TextView getUserName() {
            if (userName == null && view != null) {
                userName = (TextView) view.findViewById(R.id.discuss_item_name);
            }

            return userName;
        }

        public TextView getTime() {
            if (time == null && view != null) {
                time = (TextView) view.findViewById(R.id.discuss_item_time);
            }

            return time;
        }

        public EmojiconTextView getContent() {
            if (content == null && view != null) {
                content = (EmojiconTextView) view.findViewById(R.id.discuss_item_content);
            }

            return content;
        }

        public CstImgLayout getImgLayout() {
            if (imgLayout == null && view != null) {
                imgLayout = (CstImgLayout) view.findViewById(R.id.discuss_item_img_layout);
            }

            return imgLayout;
        }

        public View getCmtLayout() {
            if (cmtLayout == null && view != null) {
                cmtLayout = view.findViewById(R.id.item_bottom_cmt_layout);
            }

            return cmtLayout;
        }

        public View getUpLayout() {
            if (upLayout == null && view != null) {
                upLayout = view.findViewById(R.id.item_bottom_up_layout);
            }

            return upLayout;
        }

        public TextView getCmt() {
            if (cmt == null && view != null) {
                cmt = (TextView) view.findViewById(R.id.item_bottom_cmt);
            }

            return cmt;
        }

        public TextView getUp() {
            if (up == null && view != null) {
                up = (TextView) view.findViewById(R.id.item_bottom_up);
            }

            return up;
        }

        public ImageView getUpImg() {
            if (upImg == null && view != null) {
                upImg = (ImageView) view.findViewById(R.id.item_bottom_up_img);
            }

            return upImg;
        }
    }
}
