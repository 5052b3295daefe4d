/*
 * Base for the list fragments on a circle page. init reads the circle bean or id from the bundle,
 * may add a 20 dp spacer header, and builds a long rotation for the refresh icon. The host
 * supplies that icon and the drag layout through setPost and setDragTopLayout, and installs the
 * listener from getOnPanelListener. A refresh from the panel starts the icon spinning and reloads
 * the list; afterOnSuccessed stops the spin and tells the drag layout the refresh is complete.
 */
package com.cyvalia.circle.star;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionPullFragment;
import com.cyvalia.common.base.BaseInterface;
import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.widget.draglayout.DragTopLayout;

public abstract class CircleItemBaseFragment<T extends DataListener, K> extends BaseActionPullFragment<T, K> implements BaseInterface {

	/**
	 * -1 means no item has been clicked.
	 */
	protected int currentClickItem = -1;// 当前点击的Item
	protected CircleInfoBean circleInfoBean;
	protected String circleId;

	@Override
	protected void init() {
		super.init();
		setBackground(rootView, R.color.app_listview_item_press);

		// Subclasses that return false from isAddDefaultHeader get no spacer.
		if (isAddDefaultHeader()) {
			View view = new View(getActivity());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DisplayUtils.dip2px(20));
			view.setLayoutParams(lp);
			view.setBackgroundColor(getResources().getColor(R.color.app_listview_item_press));

			addHeaderView(view);
		}

		if (bundle != null) {
			// The bean's id wins; "key-id" is read only when no bean was passed.
			circleInfoBean = bundle.getParcelable("key-bean");
			if (circleInfoBean != null) {
				circleId = circleInfoBean.getCircleId();
			} else {
				circleId = bundle.getString("key-id");
			}
		}

		// Rotates 720 × 300 = 216000 degrees, which is 600 full turns, over 60000 ms: 10 turns a
		// second at constant speed, around the icon's centre.
		animation = new RotateAnimation(0, 720 * 300, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000 * 60);
		animation.setInterpolator(new LinearInterpolator());
	}

	public boolean isAddDefaultHeader() {
		return true;
	}

	/**
	 * 设置鉴权信息
	 * 
	 * @param bean
	 */
	public void setAuth(AuthorizationInfoBean bean) {

	}

	/* 拉出拉去的Listener */
	public DragTopLayout.OnPanelListener getOnPanelListener() {
		return new DragTopLayout.OnPanelListener() {

			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
			}

			@Override
			public void onSliding(float ratingPx) {
			}

			@Override
			public void onRefresh() {
				onAutoRefresh();
			}

			@Override
			public boolean isIntercept() {
				// Reports true only when the list exists and is scrolled to its top.
				return listView != null && listView.isTop();
			}

			@Override
			public void onCompleted() {
				if (post != null) {
					post.clearAnimation();
				}
			}
		};
	}

	/**
	 * Without a host-supplied icon this neither animates nor reloads.
	 */
	protected void onAutoRefresh() {
		if (post != null) {
			post.startAnimation(animation);
			onPullDownNoHeader();
		}
	}

	/* 由外部设置的刷新图标与拖拽布局 */
	private RotateAnimation animation;
	private ImageView post;

	public void setPost(ImageView post) {
		this.post = post;
	}

	private DragTopLayout dragTopLayout;

	public void setDragTopLayout(DragTopLayout dragTopLayout) {
		this.dragTopLayout = dragTopLayout;
	}

	@Override
	protected void afterOnSuccessed() {
		super.afterOnSuccessed();
		// 动画
		if (post != null && post.getAnimation() != null) {
			post.clearAnimation();
			if (dragTopLayout != null) {
				dragTopLayout.onRefreshComplete();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPullDownNoHeader() {
		if (post != null) {
			post.startAnimation(animation);
		}
		super.onPullDownNoHeader();
	}

	@Override
	public void onCall(Object data) {
		super.onCall(data);
	}

}
