package com.cyvalia.circle.specific;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.viewgroup.CstImgLayout;

import java.util.List;

/**
 * Rows of the post detail list. In the comment tab a row is a comment (author, floor and time,
 * text, images); in the up tab it is a user who upped the post (the item's own profile fields).
 * Row taps go to OnClickItemListener with the adapter position.
 */
public class SpecificAdapter extends BaseListAdapter<SpecificItem> {

    private boolean isCmt = true;
    private OnClickItemListener onClickItemListener;

    public SpecificAdapter(Context context, List<SpecificItem> list) {
        super(context, list);
    }

    public void setCmt(boolean isCmt) {
        this.isCmt = isCmt;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseViewHolder, final int position) {
        if (baseViewHolder == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        final SpecificItem item = getItem(position);
        if (item == null) {
            setItemGone(viewHolder.getView());
            return;
        }
        setItemVisible(viewHolder.getView());
        if (isCmt) {
            UserBean user = item.getUser();
            setName(viewHolder.getName(), user != null ? user.getNickname() : "", user != null && user.isStar(), user != null && user.isVip());
            loadImage(viewHolder.getImg(), user != null ? user.getAvatar() : null, 2);
            long time = item.getCreateTime() != null ? item.getCreateTime() : 0;
            setTextView(viewHolder.getTime(), item.getFloorNo() + "楼  " + TimeUtils.getAllTime(time));
            setVisible(viewHolder.getTime(), true);
            setTextView(viewHolder.getContent(), item.getContent() != null ? item.getContent() : "");
            setVisible(viewHolder.getImgs(), item.getImages() != null && !item.getImages().isEmpty());
            if (viewHolder.getImgs() != null) {
                viewHolder.getImgs().setImgs(item.getImages());
            }
        } else {
            setName(viewHolder.getName(), item.getNickname(), item.isStar(), item.isVip());
            loadImage(viewHolder.getImg(), item.getAvatar(), 2);
            setVisible(viewHolder.getTime(), false);
            setTextView(viewHolder.getContent(), item.getIntro() != null ? item.getIntro() : "");
            setVisible(viewHolder.getImgs(), false);
        }
        setOnClickListener(viewHolder.getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * A star gets the star flag and a VIP the VIP flag and the main colour, as in the other lists.
     */
    private void setName(TextView name, String nickname, boolean isStar, boolean isVip) {
        if (nickname == null) {
            nickname = "";
        }
        if (isStar) {
            setTextColorById(name, R.color.tv_dark);
            setSingleFlag(name, nickname, false, sp2Px15, R.drawable.club_star);
        } else if (isVip) {
            setTextColorById(name, R.color.app_main);
            setSingleFlag(name, nickname, false, sp2Px15, R.drawable.vip);
        } else {
            setTextColorById(name, R.color.tv_dark);
            setTextView(name, nickname);
        }
    }

    public interface OnClickItemListener {
        void onItemClick(int position, SpecificItem item);
    }

    private class ViewHolder extends BaseViewHolder {
        private ImageView img;
        private TextView name, time, content;
        private CstImgLayout imgs;

        @Override
        public View getView() {
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.beans_specific_item, null);
            }
            return view;
        }

        public ImageView getImg() {
            if (img == null && view != null) {
                img = (ImageView) view.findViewById(R.id.beans_specific_item_img);
            }
            return img;
        }

        public TextView getName() {
            if (name == null && view != null) {
                name = (TextView) view.findViewById(R.id.beans_specific_item_name);
            }
            return name;
        }

        public TextView getTime() {
            if (time == null && view != null) {
                time = (TextView) view.findViewById(R.id.beans_specific_item_time);
            }
            return time;
        }

        public TextView getContent() {
            if (content == null && view != null) {
                content = (TextView) view.findViewById(R.id.beans_specific_item_content);
            }
            return content;
        }

        public CstImgLayout getImgs() {
            if (imgs == null && view != null) {
                imgs = (CstImgLayout) view.findViewById(R.id.beans_specific_item_imgs);
            }
            return imgs;
        }
    }
}
