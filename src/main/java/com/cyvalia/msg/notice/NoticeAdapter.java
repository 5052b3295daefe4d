/*
 * Binds notice items to list rows: the base adapter asks getViewHolder for a holder per row, and
 * setItem fills that holder's content and time text from the NoticeBean at the same position of
 * the shared list.
 */
package com.cyvalia.msg.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.msg.NoticeBean;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<NoticeBean> {

    public NoticeAdapter(Context context, List<NoticeBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder viewHolder, int position) {
        // A null holder, a holder of another class or a null bean is left untouched.
        if (viewHolder != null && viewHolder instanceof ViewHolder) {
            NoticeBean noticeBean = list.get(position);
            if (noticeBean != null) {
                setTextView(((ViewHolder) viewHolder).mNoticeContent, noticeBean.getContent());
                setTextView(((ViewHolder) viewHolder).mTime, TimeUtils.getAllTime(noticeBean.getNotice_time()));
            }

        }
    }

    /**
     * Caches the child views of one notice_item row so setItem can write text without searching
     * the layout again.
     */
    class ViewHolder extends BaseViewHolder {
        public PolygonImageView mNoticeAvatar;
        public TextView mNoticeContent;
        public TextView mTime;

        private void bindViews(View view) {
            mNoticeAvatar = (PolygonImageView) view.findViewById(R.id.notice_avatar);
            mNoticeContent = (TextView) view.findViewById(R.id.notice_content);
            mTime = (TextView) view.findViewById(R.id.time);
        }

        @Override
        public View getView() {
            // Inflates only on the first call that has a context; later calls return the same
            // view, and with no context the result is null.
            if (view == null && context != null) {
                // Inflated with no parent, so the root's layout parameters from the XML are not
                // applied here.
                view = LayoutInflater.from(context).inflate(R.layout.notice_item, null);
                bindViews(view);
            }
            return view;
        }
    }
}
