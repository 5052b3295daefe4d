/*
 * Shows a bottom-anchored dialog with three text options and forwards each tap to one
 * OnDialogclickListener. The dialog and its views are built once in the constructor. setContent
 * then supplies the labels and listener before show. show and hide do nothing while the activity
 * is finishing, and nothing at all when no activity was given.
 */
package com.cyvalia.mine;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;

public class CommonChooseDialog {

	private TextView chooseTop, chooseMiddle, chooseBottom;
	private Dialog dialog;
	private Activity activity;
	private OnDialogclickListener onDialogclickListener;

	public CommonChooseDialog(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		// With a null activity the dialog stays null, and show, hide and the listeners are never
		// set up.
		if (activity != null && dialog == null) {
			View view = LayoutInflater.from(activity).inflate(R.layout.commom_choose_dialog, null);
			dialog = new Dialog(activity);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			// A transparent window background lets the layout's own shape show at the bottom of
			// the screen.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
			dialog.getWindow().setGravity(Gravity.BOTTOM);

			chooseTop = (TextView) view.findViewById(R.id.choose_top);
			chooseMiddle = (TextView) view.findViewById(R.id.choose_middle);
			chooseBottom = (TextView) view.findViewById(R.id.choose_bottom);

			chooseTop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps before setContent, or with a null listener, are ignored.
					if (onDialogclickListener != null) {
						onDialogclickListener.chooseTop();
					}
				}
			});
			chooseMiddle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onDialogclickListener != null) {
						onDialogclickListener.chooseMiddle();
					}
				}
			});
			chooseBottom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onDialogclickListener != null) {
						onDialogclickListener.chooseBottom();
					}
				}
			});
		}
	}

	public void show() {
		// Checking isShowing avoids showing twice, and the isFinishing check avoids showing over
		// an activity that is closing.
		if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public void hide() {
		if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Empty or null labels keep the text already in the view, so options can be relabelled
	 * selectively; the listener is replaced even when null.
	 */
	public void setContent(String top, String middle, String bottom, OnDialogclickListener l) {
		setTextView(chooseTop, top);
		setTextView(chooseMiddle, middle);
		setTextView(chooseBottom, bottom);
		this.onDialogclickListener = l;
	}

	private void setTextView(TextView v, String str) {
		if (v != null && !TextUtils.isEmpty(str)) {
			v.setText(str);
		}
	}

	public interface OnDialogclickListener {
		void chooseTop();

		void chooseMiddle();

		void chooseBottom();
	}
}
