/*
 * Binds each Notice to a row of msg_notice_item, showing its summary, a relative time from
 * TimeUtils, and either a circle avatar or a fixed default image. A label appears only when the
 * notice is newer than Constant.NOTICE_TIME. The inner ViewHolder inflates the row once and finds
 * each child view on first request, caching it for later binds.
 */
package com.cyvalia.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.msg.Notice;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.CstCircleImageView;
import com.cyvalia.common.widget.emoji.EmojiconTextView;

import java.util.List;

public class MsgNoticeAdapter extends BaseListAdapter<Notice> {
    public MsgNoticeAdapter(Context context, List<Notice> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        Notice notice = getItem(position);
        // Rows whose item is null, or whose holder is not this adapter's ViewHolder, are left
        // untouched.
        if (notice != null && holder != null && holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            setTextView(viewHolder.getContent(), notice.getSummary());
            setTextView(viewHolder.getTime(), TimeUtils.getRealtime(notice.getCreateTime()));
            Circle circle;
            // The circle is assigned inside the condition, so the avatar path runs only when both
            // the data info and its circle exist. Otherwise the fixed default image is loaded,
            // with 0 instead of 2 as the last argument.
            if (notice.getDataInfo() != null
                    && (circle = notice.getDataInfo().getCircle()) != null) {
                LoadImgUtils.loadImage(viewHolder.getImg(), circle.getAvatar(), 2);
            } else {
                LoadImgUtils.loadImage(viewHolder.getImg(), "http://img.app.example/images/default_notice_w108__h108.jpg", 0);
            }
            // Only a notice strictly newer than the stored time shows the label. With NOTICE_TIME
            // 100, a createTime of 101 shows it and 100 hides it.
            if (notice.getCreateTime() > Constant.NOTICE_TIME) {
                setVisible(((ViewHolder) holder).getReadLabel(), true);
            } else {
                setVisible(((ViewHolder) holder).getReadLabel(), false);
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private CstCircleImageView img;
        private EmojiconTextView content;
        private TextView time;
        private View readLabel;

        @Override
        public View getView() {
            // Inflates without a parent, and only once per holder. Without a context the view
            // stays null, and every getter below returns null too.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.msg_notice_item, null);
            }
            return view;
        }

        public CstCircleImageView getImg() {
            if (img == null && view != null) {
                img = (CstCircleImageView) view.findViewById(R.id.msg_notice_img);
            }
            return img;
        }

        public EmojiconTextView getContent() {
            if (content == null && view != null) {
                content = (EmojiconTextView) view.findViewById(R.id.msg_notice_content);
            }
            return content;
        }

        public TextView getTime() {
            if (time == null && view != null) {
                time = (TextView) view.findViewById(R.id.msg_notice_time);
            }
            return time;
        }

        public View getReadLabel() {
            if (view != null && readLabel == null) {
                readLabel = view.findViewById(R.id.read_label);
            }
            return readLabel;
        }


    }
}
