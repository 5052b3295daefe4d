/*
 * Renders each RoleCircleClubberBean as a row showing the circle's name, its avatar and a validity
 * period. The inner ViewHolder inflates clubber_item once and keeps its three views, and setItem
 * fills them for a given position.
 */
package com.cyvalia.mine.clubber;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.mine.RoleCircleClubberBean;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class ClubberAdapter extends BaseListAdapter<RoleCircleClubberBean>{

	public ClubberAdapter(Context context, List<RoleCircleClubberBean> list) {
		super(context, list);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder holder, int position) {
		// Holders of other types are ignored, and a row whose bean or circle is null keeps
		// whatever its views last showed.
		if (holder != null && holder instanceof ViewHolder) {
			RoleCircleClubberBean bean = list.get(position);
			if (bean != null && bean.getCircle() != null) {
				setTextView(((ViewHolder) holder).mCircleName, bean.getCircle()
						.getCircleName());
				// The period text is 有效期, then the formatted start time, a hyphen and the
				// formatted expiry time, with no spaces between them.
				setTextView(((ViewHolder) holder).mTime,"有效期"+ TimeUtils.getStrDate(bean.getStart_time())+"-"+TimeUtils.getStrDate(bean.getExpire_time()));
				loadImage(((ViewHolder) holder).mImageView, bean.getCircle()
						.getAvatar(), 0);
			}
		}
	}

	public class ViewHolder extends BaseViewHolder{
		public EmojiconTextView mCircleName;
		public PolygonImageView mImageView;	
		public TextView mTime;

		@Override
		public View getView() {
			// The layout is inflated only on the first call that has a context; without a context
			// the view stays null and null is returned.
			if ( view == null && ClubberAdapter.this.context != null) {
				view = LayoutInflater.from(ClubberAdapter.this.context).inflate(R.layout.clubber_item, null);
				mCircleName = (EmojiconTextView)view.findViewById(R.id.circle_name);
				mImageView = (PolygonImageView)view.findViewById(R.id.circle_avatar);
				mTime = (TextView)view.findViewById(R.id.time);
			}
			return view;
		}
	}
}
