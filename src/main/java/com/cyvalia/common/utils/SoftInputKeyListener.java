/*
 * Runs excute when the Enter key is released and returns true only then, leaving every other key
 * event to the view.
 */
package com.cyvalia.common.utils;

import android.view.KeyEvent;
import android.view.View;

public abstract class SoftInputKeyListener implements View.OnKeyListener {
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isEditProceed = false;
		// 判断键盘的发送键是否按下
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_UP) {
			isEditProceed = true;
			excute();
		}
		return isEditProceed;
	}
	
	public abstract void excute();
	
}
