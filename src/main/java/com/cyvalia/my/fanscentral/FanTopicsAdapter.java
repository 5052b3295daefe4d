/*
 * Adapter that renders each TopicBean's title and content into two EmojiconTextViews inflated from
 * fans_topic_item. setItem fetches the bean for the position and gives up if the bean, the holder,
 * or the bean's topic object is null, or if the holder is another class. The holder inflates its
 * row once and looks each text view up lazily, caching it for reuse.
 */
package com.cyvalia.my.fanscentral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.widget.emoji.EmojiconTextView;

import java.util.List;

/**
 * 粉丝话题适配器
 */
public class FanTopicsAdapter extends BaseListAdapter<TopicBean> {



    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder viewHolder, int position) {
        TopicBean topicBean = getItem(position);
        // The topic object is checked because both text lines are read from it. A bean without one
        // leaves the recycled row's old text in place.
        if (topicBean == null
                || viewHolder == null
                || topicBean.getTopicObject() == null
                || !(viewHolder instanceof ViewHolder)
                ) {
            return;
        }

        ViewHolder holder = (ViewHolder) viewHolder;

        setTextView(holder.getTitle(), topicBean.getTopicObject().getTitle());

        setTextView(holder.getContent(), topicBean.getTopicObject().getContent());

    }


    public FanTopicsAdapter(Context context, List<TopicBean> topics) {
        super(context, topics);


    }


    /**
     * Caches the inflated row and its two text views. The view getters return null until getView()
     * has run.
     */
    private class ViewHolder extends BaseViewHolder {

        private EmojiconTextView title, content;

        @Override
        public View getView() {
            // Inflates with a null parent, so the root's XML layout params are not applied. A
            // holder inflates only once.
            if (view == null && context != null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.fans_topic_item,
                                 null);
            }
            return view;
        }

        public EmojiconTextView getTitle() {
            if (view != null && title == null) {
                title = (EmojiconTextView) view
                        .findViewById(R.id.fans_topic_item_title);
            }
            return title;
        }


        /**
         * Private but still callable from setItem, because an outer class can reach an inner
         * class's private members.
         */
        private EmojiconTextView getContent() {
            if (view != null && content == null) {
                content = (EmojiconTextView) view
                        .findViewById(R.id.fans_topic_item_content);
            }
            return content;
        }
    }

}
