/*
 * A list header made of a LinearLayout that wraps an inflated layout whose height starts at 0 and
 * is grown or shrunk by callers through setVisibleHeight. setStatus tracks one of four states and
 * switches the header's visibility. STATUS_INIT hides the header and collapses its height.
 */
package com.cyvalia.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyvalia.R;

public class ImListViewHeader extends LinearLayout {

	private RelativeLayout layout;
	private ProgressBar progressBar;

	private int status;
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_READY = 1;
	public final static int STATUS_REFRESHING = 2;
	public final static int STATUS_INIT = 3;

	public ImListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public ImListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public ImListViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		status = STATUS_NORMAL;
		// Height 0 keeps the inner layout collapsed until setVisibleHeight is called; BOTTOM
		// gravity keeps the content anchored to the bottom edge as it grows.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				0);
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.im_listview_header, null);
		this.addView(layout, layoutParams);
		this.setGravity(Gravity.BOTTOM);
		// Looked up after addView so that the inflated child is already part of this view's
		// hierarchy.
		progressBar = (ProgressBar) findViewById(R.id.im_progressbar);
	}

	public void setStatus(int mStatus) {
		// A repeated call with the current status does nothing, so an initial STATUS_NORMAL call
		// is a no-op and STATUS_INIT collapses the height only on entering that state.
		if (status == mStatus) {
			return;
		}
		switch (mStatus) {
		case STATUS_NORMAL:
			this.setVisibility(View.VISIBLE);
			break;
		case STATUS_READY:
		case STATUS_REFRESHING:
			this.setVisibility(View.VISIBLE);
			break;
		case STATUS_INIT:
			this.setVisibility(View.GONE);
			setVisibleHeight(0);
			break;
		}
		status = mStatus;
	}

	public int getStatus() {
		return status;
	}

	// 设置可见高度
	public void setVisibleHeight(int height) {
		// A negative height, for example -30, is clamped to 0.
		if (height < 0) {
			height = 0;
		}
		// The cast holds because layout was added to this LinearLayout in init.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		params.height = height;
		layout.setLayoutParams(params);
	}

	// 设置可见性
	public void setVisible(boolean hasVisible) {
		// Toggles only the inner layout; setStatus manages the header's own visibility.
		if (layout != null) {
			if (hasVisible) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}

	// 返回可见高度
	public int getVisibleHeight() {
		// Returns the height from the last layout pass, so it can lag behind a value just set
		// through setVisibleHeight until the next layout.
		return layout.getHeight();
	}
}
