/*
 * Lets one listener see every touch the activity receives, ahead of normal dispatch, so a hosted
 * fragment can react to taps anywhere on screen.
 */
package com.cyvalia.mine.login;

import android.view.MotionEvent;

import com.cyvalia.common.base.BaseActivity;

public abstract class LoginRegisterBaseActivity extends BaseActivity {
	public interface OnTouchListener {
		void onTouchEvent(MotionEvent event);
	}

	private OnTouchListener onTouchListener;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		if (onTouchListener != null) {
			onTouchListener.onTouchEvent(ev);
		}
		 return super.dispatchTouchEvent(ev);
	}
	public void registerOnTouchListener(OnTouchListener listener) {
		// Replaces any earlier listener; only one is held at a time.
		this.onTouchListener = listener;
	}
}
