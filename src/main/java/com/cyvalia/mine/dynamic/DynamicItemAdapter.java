/*
 * Binds each PostBean to a reused row: avatar, nickname, time, text, an image grid, and the
 * delete, share, comment and up controls. setItem fills the holder that getViewHolder returns and
 * rebinds every click listener on each call, because each listener captures the position and bean
 * of that bind. Share and delete go to onOperationListener, up goes to the inherited
 * onClickUpListener, and a comment tap stores the row in clk. The holder inflates its layout once
 * and looks each child up on first use.
 */
package com.cyvalia.mine.dynamic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.viewgroup.CstImgLayout;

import java.util.List;

/**
 * Posts of one user (动态). The owner of the list also gets a delete entry on each row. Share and
 * delete go to OnOperationListener, up to the up listener; a comment tap keeps the row in clk
 * and opens the comment screen, whose result raises that row's count.
 */
public class DynamicItemAdapter extends BaseActionAdapter<PostBean> {

    /**
     * The row whose comment screen was opened last, -1 before any.
     */
    public int clk = -1;
    /**
     * False by default, so the delete entry stays hidden until the owner sets this and the rows
     * are bound again.
     */
    private boolean isSelf;
    /**
     * May stay null; share and delete taps then do nothing.
     */
    private OnOperationListener onOperationListener;

    public DynamicItemAdapter(Context context, List<PostBean> list) {
        super(context, list);
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseHolder, final int position) {
        if (baseHolder == null) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) baseHolder;
        final PostBean postBean = getItem(position);
        // A null slot hides the row; the next bind with a bean makes the reused view visible
        // again.
        if (postBean == null) {
            setItemGone(viewHolder.getView());
            return;
        }
        setItemVisible(viewHolder.getView());
        final UserBean user = postBean.getUser();
        loadImage(viewHolder.getImg(), user != null ? user.getAvatar() : null, 2);
        setTextView(viewHolder.getName(), user != null && user.getNickname() != null ? user.getNickname() : "");
        setOnClickListener(viewHolder.getImg(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user may be null here and is passed on as is; the cast needs the adapter to be
                // built with an Activity context.
                JumpUtils.toUserSpace((Activity) context, user);
            }
        });
        // A missing create time is formatted as 0.
        setTextView(viewHolder.getTime(), TimeUtils.getAllTime(postBean.getCreateTime() != null ? postBean.getCreateTime() : 0));
        setTextView(viewHolder.getContent(), postBean.getContent() != null ? postBean.getContent() : "");
        List<String> imgs = postBean.getImgs();
        // A null or empty list hides the grid, so a reused row does not keep the previous post's
        // pictures on screen.
        if (imgs != null && !imgs.isEmpty()) {
            setVisible(viewHolder.getImgs(), true);
            viewHolder.getImgs().setImgs(imgs);
        } else {
            setVisible(viewHolder.getImgs(), false);
        }

        setVisible(viewHolder.getDelete(), isSelf);
        // Bound even when hidden; the tap can only happen while the entry is visible.
        setOnClickListener(viewHolder.getDelete(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperationListener != null) {
                    onOperationListener.onDeleteClick(position, postBean);
                }
            }
        });
        setOnClickListener(viewHolder.getShare(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperationListener != null) {
                    onOperationListener.onShareClick(position, postBean);
                }
            }
        });

        int cmtCt = postBean.getCommentCt();
        // E.g. 0 comments shows 评论 and 3 shows 评论 3.
        setTextView(viewHolder.getCmt(), cmtCt == 0 ? "评论" : "评论 " + cmtCt);
        setOnClickListener(viewHolder.getCmt(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position stored here is the one captured when the row was last bound.
                clk = position;
                JumpUtils.toPostActivity((Activity) context, postBean);
            }
        });

        int upCt = postBean.getUpCt();
        // Same pattern as the comment count: 0 shows 赞, 5 shows 赞 5.
        setTextView(viewHolder.getUp(), upCt == 0 ? "赞" : "赞 " + upCt);
        setImageResource(viewHolder.getUpImg(), postBean.isUp() ? R.drawable.up_yes : R.drawable.up_no);
        setOnClickListener(viewHolder.getUpLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickUpListener != null) {
                    // The icon view is handed over so the listener can switch the drawable without
                    // rebinding the row.
                    onClickUpListener.onClick(viewHolder.getUpImg(), position, postBean);
                }
            }
        });
    }

    public interface OnOperationListener {
        void onShareClick(int postion, PostBean bean);

        void onDeleteClick(int postion, PostBean bean);
    }

    /**
     * Every getter returns null until getView has inflated the layout, and getView itself returns
     * null when context is null.
     */
    private class ViewHolder extends BaseViewHolder {
        private ImageView img, upImg;
        private TextView name, time, content, delete, share, cmt, up;
        private CstImgLayout imgs;
        private View upLayout;

        @Override
        public View getView() {
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.beans_dynamic_item, null);
            }
            return view;
        }

        /**
         * Returns the cached view, or looks it up when none is cached; callers assign the result
         * back, so each id is searched for until it is found once.
         */
        private TextView text(TextView cached, int id) {
            return cached == null && view != null ? (TextView) view.findViewById(id) : cached;
        }

        public ImageView getImg() {
            if (img == null && view != null) {
                img = (ImageView) view.findViewById(R.id.beans_dynamic_item_img);
            }
            return img;
        }

        public ImageView getUpImg() {
            if (upImg == null && view != null) {
                upImg = (ImageView) view.findViewById(R.id.beans_dynamic_item_up_img);
            }
            return upImg;
        }

        public CstImgLayout getImgs() {
            if (imgs == null && view != null) {
                imgs = (CstImgLayout) view.findViewById(R.id.beans_dynamic_item_imgs);
            }
            return imgs;
        }

        public View getUpLayout() {
            if (upLayout == null && view != null) {
                upLayout = view.findViewById(R.id.beans_dynamic_item_up_layout);
            }
            return upLayout;
        }

        public TextView getName() {
            return name = text(name, R.id.beans_dynamic_item_name);
        }

        public TextView getTime() {
            return time = text(time, R.id.beans_dynamic_item_time);
        }

        public TextView getContent() {
            return content = text(content, R.id.beans_dynamic_item_content);
        }

        public TextView getDelete() {
            return delete = text(delete, R.id.beans_dynamic_item_delete);
        }

        public TextView getShare() {
            return share = text(share, R.id.beans_dynamic_item_share);
        }

        public TextView getCmt() {
            return cmt = text(cmt, R.id.beans_dynamic_item_cmt);
        }

        public TextView getUp() {
            return up = text(up, R.id.beans_dynamic_item_up);
        }
    }
}
