/*
 * Binds each UserBean to a row from the raise_same_user_item layout, showing the user's avatar and
 * nickname. The time view in that layout is hidden for every non-null entry, and a null entry
 * hides the whole row. The ViewHolder inflates the row on the first getView call and looks up each
 * child view once, caching it.
 */
package com.cyvalia.circle.star;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

/**
 * Description: 粉丝列表Adapter
 *
 */
public class FansListAdapter extends BaseListAdapter<UserBean> {
    public FansListAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) baseViewHolder;

        UserBean bean = getItem(position);
        if (bean != null) {
            // This list has no time to show, so the layout's time view is hidden each time a row
            // is bound.
            setVisible(viewHolder.getTime(), false);

            // Makes the row visible again in case it was hidden earlier for a null entry.
            setItemVisible(viewHolder.getView());

            setTextView(viewHolder.getName(), bean.getNickname());

            LoadImgUtils.loadImage(viewHolder.getImg(), bean.getAvatar(), 0);
        } else {
            setItemGone(viewHolder.getView());
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private PolygonImageView img;
        private TextView name, time;

        @Override
        public View getView() {
            // The row is inflated only once. The child getters return null until this has run.
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.raise_same_user_item, null);
            }

            return view;
        }

        public PolygonImageView getImg() {
            // Each lookup happens once, after inflation, and is then cached.
            if (img == null && view != null) {
                img = (PolygonImageView) view.findViewById(R.id.raise_same_user_img);
            }

            return img;
        }

        public TextView getName() {
            if (name == null && view != null) {
                name = (TextView) view.findViewById(R.id.raise_same_user_name);
            }

            return name;
        }

        public TextView getTime() {
            if (time == null && view != null) {
                time = (TextView) view.findViewById(R.id.raise_same_user_time);
            }

            return time;
        }
    }
}
