/*
 * Renders each UpAggreInfoBean row of the atme list: its summary, its formatted time and, when a
 * linked post exists, the post's first image, its content and a from-circle line with the circle
 * name coloured. The inner ViewHolder inflates msg_atme_item once and caches its child views.
 * setItem reads the bean at the given position and writes into that holder.
 */
package com.cyvalia.msg.atme;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.msg.UpAggreInfoBean;
import com.cyvalia.common.utils.TimeUtils;

import java.util.List;

public class AtmeAdapter extends BaseListAdapter<UpAggreInfoBean> {

    public AtmeAdapter(Context context, List<UpAggreInfoBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(final BaseViewHolder holder, int position) {
        if (holder != null && holder instanceof ViewHolder) {
            UpAggreInfoBean bean = list.get(position);
            // A null bean returns early and leaves the row's views as they were.
            if (bean == null) return;
            setTextView(((ViewHolder) holder).mContent, bean.getSummary());
            setTextView(((ViewHolder) holder).mDateTime, TimeUtils.getAllTime(bean.getTime()));
            PostBean post = bean.getPostBean();
            if (post != null) {
                // A null or empty image list hides the cover. Otherwise only the first image is
                // loaded.
                if (post.getImgs() == null || post.getImgs().isEmpty())
                    setVisible(((ViewHolder) holder).mTopicCover, false);
                else {
                    setVisible(((ViewHolder) holder).mTopicCover, true);
                    loadImage(((ViewHolder) holder).mTopicCover, post.getImgs().get(0), 3);
                }
                // The prefix is two characters and the suffix one, so start 2 and end length-1
                // colour only the circle name. For example, a name "AB" gives five characters, and
                // the span covers indices 2 up to 4, exclusive.
                String showFromCircle = "来自" + post.getmReferName() + "圈";
                highlightTxt(((ViewHolder) holder).mFromCircle, showFromCircle, 2,
                        showFromCircle.length() - 1, R.color.tv_user_circle);
                setTextView(((ViewHolder) holder).mOrginTopic, post.getContent());

            }

        }
    }

    public void highlightTxt(TextView mTv, String wholestring, int start, int end, int rcolorId) {
        if (TextUtils.isEmpty(wholestring) || mTv == null) {
            return;
        }
        // The span offsets were computed on the string before toDBC is applied. The colour is read
        // from the application's resources rather than the row's context.
        SpannableString sp = new SpannableString(toDBC(wholestring));

        sp.setSpan(new ForegroundColorSpan(FansApplication.getInstance().getResources()
                .getColor(rcolorId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTv.setText(sp);
    }

    class ViewHolder extends BaseViewHolder {
        public TextView mContent;
        public TextView mDateTime;
        public RelativeLayout mOrginTopicLayout;
        public ImageView mTopicCover;
        public TextView mOrginTopic;
        public TextView mFromCircle;

        private void bindViews(View view) {
            mContent = (TextView) view.findViewById(R.id.content);
            mDateTime = (TextView) view.findViewById(R.id.date_time);
            mOrginTopicLayout = (RelativeLayout) view.findViewById(R.id.orgin_topic_layout);
            mTopicCover = (ImageView) view.findViewById(R.id.topic_cover);
            mOrginTopic = (TextView) view.findViewById(R.id.orgin_topic);
            mFromCircle = (TextView) view.findViewById(R.id.from_circle);
        }

        @Override
        public View getView() {
            // Inflates only on the first call and keeps the view, so bindViews runs once per
            // holder. Without a context it returns whatever view is already set, which may be
            // null.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.msg_atme_item, null);
                bindViews(view);
            }
            return view;
        }
    }
}
