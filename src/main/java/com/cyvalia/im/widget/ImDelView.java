/*
 * Shows a transparent popup containing a single delete view, centred horizontally at the top and
 * offset by the coordinates given to onShow. A tap on the view goes to the listener set with
 * setOnclickListener, and the dialog then closes.
 */
package com.cyvalia.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cyvalia.R;
import com.cyvalia.common.utils.GetViewParamsUtils;

public class ImDelView extends Dialog {

	private Context context;
	private View delView;
	private View.OnClickListener onClickListener;
	private int delHeight;

	public void initDialog() {
		if (context != null) {
			delView = View.inflate(context, R.layout.im_list_del_btn, null);

			this.setCanceledOnTouchOutside(true);
			this.getWindow().setWindowAnimations(R.style.imDelViewAnimation);
			this.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			this.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			delHeight = GetViewParamsUtils.getViewWidthOrHeight(delView, false);
			// The dialog dismisses itself only when a listener is set, so a tap before
			// setOnclickListener leaves the popup open; touching outside still cancels it.
			delView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (onClickListener != null) {
						onClickListener.onClick(v);
						dismiss();
					}
				}
			});
		}
	}

	public ImDelView(Context context) {
		super(context, R.style.imDelDialog);
		this.context = context;
		// initDialog must run first because it creates delView, which setContentView then
		// installs.
		initDialog();
		this.setContentView(delView);
	}

	public void setOnclickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Because gravity includes CENTER_HORIZONTAL, lp.x is an offset from the centre, so 0 keeps
	 * the popup centred; it sits 10 pixels below y.
	 */
	public void onShow(int y) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.x = 0;
		lp.y = y + 10;
		this.getWindow().setAttributes(lp);
		if (!this.isShowing()) {
			this.show();
		}
	}

	public void onShow(int x, int y) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Here x shifts the popup away from the horizontal centre, not from the left edge.
		lp.x = x;
		// Positions the popup at the given y offset from the top edge.
		lp.y = y;
		this.getWindow().setAttributes(lp);
		if (!this.isShowing()) {
			this.show();
		}
	}

}
