/*
 * Fills list rows from CircleInfoBean items, each row showing a circle name, a fan-count line and
 * an avatar; getViewHolder supplies a fresh row holder and setItem fills it for one list position.
 */
package com.cyvalia.mine.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class FollowAdapter extends BaseListAdapter<CircleInfoBean> {

	public FollowAdapter(Context context, List<CircleInfoBean> list) {
		super(context, list);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder holder, int position) {
		// Holders of another type and null beans are skipped, so such a row keeps whatever content
		// it already had.
		if (null != holder && holder instanceof ViewHolder) {
			CircleInfoBean bean = list.get(position);
			if (null != bean) {
				setTextView(((ViewHolder) holder).mCircleName,
						bean.getCircleName());
				// mTime holds the fan count after a fixed label, not a time.
				setTextView(((ViewHolder) holder).mTime,
						"粉丝数：" + bean.getFollowCt());
				loadImage(((ViewHolder) holder).mImageView, bean.getAvatar(), 3);
			}
		}
	}

	public class ViewHolder extends BaseViewHolder {
		public EmojiconTextView mCircleName;
		public PolygonImageView mImageView;
		public TextView mTime;

		@Override
		public View getView() {
			// Inflates clubber_item only once per holder and caches its three child views; later
			// calls return that same view, and nothing is built while context is null.
			if (null == view && null != context) {
				view = LayoutInflater.from(context).inflate(
						R.layout.clubber_item, null);
				mCircleName = (EmojiconTextView) view
						.findViewById(R.id.circle_name);
				mImageView = (PolygonImageView) view
						.findViewById(R.id.circle_avatar);
				mTime = (TextView) view.findViewById(R.id.time);
			}
			return view;
		}
	}
}
