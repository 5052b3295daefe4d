/*
 * Shows a small borderless popup dialog holding one action button inflated from a layout, placed
 * at screen coordinates given to onShow. setType relabels the button and sets the mode that isCopy
 * reports. Taps are passed to an OnClickItemListener along with a flag saying whether the left
 * button was pressed. The constructor builds the view before installing it as content, so setType
 * and the listener are set after construction.
 */
package com.cyvalia.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;

public class ImContentOperationView extends Dialog {

	private Context context;
	private View view;

	private int type;
	private TextView leftBtn;

	private final String LEFT_COPY = "复制";
	private final String LEFT_SAVE = "保存";

	/**
	 * After setType this is true for type 0 and false for type 1; any other type leaves it
	 * unchanged.
	 */
	private boolean isCopy;

	public void initDialog() {
		if (context != null) {
			view = View.inflate(context,
					R.layout.im_content_list_operation_btn, null);
			if (view != null) {
				leftBtn = (TextView) view
						.findViewById(R.id.im_content_list_left);

				this.setCanceledOnTouchOutside(true);
				this.getWindow().setWindowAnimations(
						R.style.imDelViewAnimation);
				this.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
				this.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				leftBtn.setOnClickListener(listener);
			}
		}
	}

	public ImContentOperationView(Context context) {
		super(context, R.style.imDelDialog);
		this.context = context;
		initDialog();
		// initDialog must run first because it creates view, which is then installed here.
		this.setContentView(view);
	}

	public View getView() {
		return view;
	}

	/**
	 * Runs only when the button exists and text is non-null; setType overwrites the flag set here
	 * right afterwards, so callers see setType's value.
	 */
	private void setLeft(String text) {
		if (leftBtn != null && text != null) {
			leftBtn.setText(text);
			if (LEFT_SAVE.equals(text)) {
				isCopy = true;
			} else {
				isCopy = false;
			}
		}
	}

	public boolean isCopy() {
		return isCopy;
	}

	/**
	 * Values other than 0 and 1 store the type but leave the label and isCopy untouched.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 0) {
			setLeft(LEFT_COPY);
			isCopy = true;
		} else if (1 == type) {
			setLeft(LEFT_SAVE);
			isCopy = false;
		}
	}

	public interface OnClickItemListener {
		public void onClick(boolean isLeftBtn);
	}

	private OnClickItemListener onClickItemListener;

	public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
		this.onClickItemListener = onClickItemListener;
	}

	/**
	 * With LEFT|TOP gravity, lp.x and lp.y are offsets from the top-left corner; this variant pins
	 * x to 0 and drops the popup 10 pixels below y. Calling it while the dialog is showing only
	 * moves it.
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
		lp.x = x;
		// 显示在点击位置上方，扣除状态栏高度
		lp.y = y - Constant.STATUSBAR_HEIGHT
				- Constant.SCREEN_HEIGHT / 15 - 5;
		// For example, y = 800 with a 50-pixel status bar and a 1920-pixel screen gives 800 - 50 -
		// 128 - 5 = 617, about one fifteenth of the screen above the tap.
		this.getWindow().setAttributes(lp);
		if (!this.isShowing()) {
			this.show();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onClickItemListener != null) {
				// A click from any view other than the left button reports false.
				onClickItemListener.onClick(v.equals(leftBtn));
			}
		}
	};
}
