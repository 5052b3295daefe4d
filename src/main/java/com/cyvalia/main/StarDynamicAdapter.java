/*
 * Lists circles as a three-per-row style grid item: a square avatar, the circle name and a badge
 * with its star count. Sizes come from the screen width once in the constructor. The view holder
 * applies them the first time each child view is looked up. setItem then fills or hides each row
 * from the CircleInfoBean at that position.
 */
package com.cyvalia.main;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

public class StarDynamicAdapter extends BaseListAdapter<CircleInfoBean> {
	private int imgParam;
	private int dp2Px2;
	private int numParam;

	public StarDynamicAdapter(Context context, List<CircleInfoBean> list) {
		super(context, list);
		// The image side is a third of the screen width minus 30dp; for example, a 1080px screen
		// where dip2px(30f) gives 90 yields 360 - 90 = 270px.
		this.imgParam = Constant.SCREEN_WIDTH / 3 - DisplayUtils.dip2px(30f);
		this.dp2Px2 = DisplayUtils.dip2px(2f);
		this.numParam = DisplayUtils.dip2px(15f);
	}

	/**
	 * Looks up each child lazily and caches it, so getView must have inflated the row before any
	 * getter runs; otherwise the getters return null.
	 */
	private class ViewHolder extends BaseViewHolder {

		private PolygonImageView img;
		private TextView num;
		private TextView name;

		@Override
		public View getView() {
			if (view == null && context != null) {
				view = View.inflate(context, R.layout.star_dynamic_item, null);
			}
			return view;
		}

		public PolygonImageView getImg() {
			if (img == null && view != null) {
				img = (PolygonImageView) view.findViewById(R.id.star_dynamic_img);
				// Sizing is done only on the first lookup, so recycled rows keep the square size
				// without resetting it.
				img.getLayoutParams().width = imgParam;
				img.getLayoutParams().height = imgParam;
			}
			return img;
		}

		public TextView getNum() {
			if (num == null && view != null) {
				num = (TextView) view.findViewById(R.id.star_dynamic_num);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) num.getLayoutParams();
				lp.width = numParam;
				lp.height = numParam;
				// The badge is pulled in from the right by a quarter of the image side minus 2dp;
				// with a 270px image and a 6px dp2Px2 that is 67 - 6 = 61px.
				lp.rightMargin = imgParam / 4 - dp2Px2;
			}
			return num;
		}

		public TextView getName() {
			if (name == null && view != null) {
				name = (TextView) view.findViewById(R.id.star_dynamic_name);
			}
			return name;
		}

	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder holder, int position) {
		if (holder != null) {
			ViewHolder viewHolder = (ViewHolder) holder;
			CircleInfoBean circle = getItem(position);
			if (circle != null) {
				// getView is called first because the other getters need the inflated view.
				setItemVisible(viewHolder.getView());
				loadImage(viewHolder.getImg(), circle.getAvatar(), 2);
				setVisible(viewHolder.getName(), true);
				setTextView(viewHolder.getName(), circle.getCircleName());
				int starUnct = circle.getStarUnct();
				// A count of zero or less hides the badge; counts above 99 are capped and shown as
				// "99", so 150 displays "99".
				if (starUnct>0) {
					setVisible(viewHolder.getNum(), true);
					if (starUnct > 99) {
						setTextView(viewHolder.getNum(), "99");
					} else {
						setTextView(viewHolder.getNum(), starUnct + "");
					}
				}else {
					setVisible(viewHolder.getNum(), false);
				}
			} else {
				setItemGone(viewHolder.getView());
			}
		}
	}
}
