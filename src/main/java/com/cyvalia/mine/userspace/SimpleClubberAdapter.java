/*
 * Adapter that shows a list of CircleInfoBean entries as rows of a circle avatar and the circle
 * name. The base list adapter gets a holder from getViewHolder. The holder's getView inflates the
 * row once and binds its two views, and setItem then fills them for a position from the shared
 * list.
 */
package com.cyvalia.mine.userspace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

/**
 * 简单的俱乐部 adapter
 */
public class SimpleClubberAdapter extends BaseListAdapter<CircleInfoBean> {

    private int imageWidth;

    public SimpleClubberAdapter(Context context, List<CircleInfoBean> list, int imageWidth) {
        super(context, list);
        this.imageWidth = imageWidth;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseHolder, int position) {
        // Rows built by other holder types are ignored, and a null entry leaves the holder's views
        // as they were.
        if (baseHolder != null && baseHolder instanceof ViewHolder) {
            CircleInfoBean circleInfoBean = list.get(position);
            if (circleInfoBean != null) {
                setTextView(((ViewHolder) baseHolder).mNinckName, circleInfoBean.getCircleName());
                loadImage(((ViewHolder) baseHolder).mAvatarImg, circleInfoBean.getAvatar(), 0);
            }
        }
    }

    public class ViewHolder extends BaseViewHolder {

        public PolygonImageView mAvatarImg;
        public TextView mNinckName;

        private void bindView(View contentView) {
            if (contentView != null) {
                mAvatarImg = (PolygonImageView) contentView.findViewById(R.id.user_avatar);
                mNinckName = (TextView) contentView.findViewById(R.id.nick_name);
            }
        }

        @Override
        public View getView() {
            // Inflation happens only on the first call, so later calls return the same row with
            // its bound views. With a null context the view stays null and bindView never runs.
            if (context != null && view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.simple_clubber_adatpter, null);
                bindView(view);
            }
            return view;
        }
    }
}
