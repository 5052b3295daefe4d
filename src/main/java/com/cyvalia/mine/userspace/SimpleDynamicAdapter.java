/*
 * Adapter that shows PostBean entries as rows of an image grid and an emoji-capable text. The
 * holder's getView inflates the row once and looks up both views, and setItem fills them for a
 * position from the shared list.
 */
package com.cyvalia.mine.userspace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.viewgroup.CstImgLayout;

import java.util.List;

/**
 * 动态 adapter
 */
public class SimpleDynamicAdapter extends BaseListAdapter<PostBean> {

    public SimpleDynamicAdapter(Context context, List<PostBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseHolder, int position) {
        if (baseHolder != null && baseHolder instanceof ViewHolder) {
            PostBean postBean = list.get(position);
            // Visibility is set on both branches, so a row reused from a post with images hides
            // the grid when the new post has none, whether the list is null or empty.
            if (postBean != null && postBean.getImgs() != null && !postBean.getImgs().isEmpty()) {
                setVisible(((ViewHolder) baseHolder).mImgsContent, true);
                ((ViewHolder) baseHolder).mImgsContent.setImgs(postBean.getImgs());
            } else {
                setVisible(((ViewHolder) baseHolder).mImgsContent, false);
            }
            // Text is set only for a non-null post, so a null entry keeps whatever text the row
            // had.
            if (postBean != null) {
                setTextView(((ViewHolder) baseHolder).mTxtContent, postBean.getContent());
            }
        }
    }

    public class ViewHolder extends BaseViewHolder {

        public CstImgLayout mImgsContent;
        public EmojiconTextView mTxtContent;

        @Override
        public View getView() {
            // Both child views are found in the same step as inflation, so they stay null until
            // the first getView call.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.simple_dynamic_item, null);
                mImgsContent = (CstImgLayout) view.findViewById(R.id.dynamic_img_content);
                mTxtContent = (EmojiconTextView) view.findViewById(R.id.dynamic_txt_content);
            }
            return view;
        }
    }
}
