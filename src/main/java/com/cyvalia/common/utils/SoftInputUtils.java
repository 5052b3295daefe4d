/*
 * Hides and shows the soft keyboard through InputMethodManager, and measures the keyboard height
 * once by watching layout changes of a root view. The measured height is kept in the static
 * softboardHeight, copied to Constant.SOFTBOARD_HEIGHT and saved to preferences. Once it is
 * nonzero, later calls to onSaveSoftboardHeight in the same process never measure again.
 */
package com.cyvalia.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.cyvalia.common.evn.Constant;

public class SoftInputUtils {

	/**
	 * 软件盘的高度
	 */
	private static int softboardHeight = 0;
	
    /**
     * 收软键盘
     */
    public static void closedSoftInput(Activity acitivity) {
    	// Nothing happens unless some view in the activity has focus.
    	if(acitivity != null && acitivity.getCurrentFocus() != null && acitivity.getWindow() != null){
            acitivity.getWindow().getDecorView().clearFocus();
    		InputMethodManager im = ((InputMethodManager) acitivity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
    		if(im != null){
    			im.hideSoftInputFromWindow(acitivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
    		}
    	}
    }

    /**
     * 弹出软键盘
     */
    public static void openSoftInput(Activity acitivity){
    	if(acitivity == null || acitivity.isFinishing())
    		return;
		InputMethodManager imm = (InputMethodManager) acitivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null){
			// toggleSoftInput flips the current state, so if the keyboard is already showing this
			// call can hide it.
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
    }
    /**
     * 延迟多久，然后弹出软键盘
     */
    public static void openSoftInput(Activity acitivity,int delayMs){
    	if (acitivity == null) return;
        final Activity _activity = acitivity;
    	// The Handler binds to the calling thread's Looper, so this must be called from a thread
    	// that has one, such as the main thread.
    	Handler mHandler = new Handler();
    	mHandler.postDelayed(new Runnable() {
    		@Override
			public void run() {
				openSoftInput(_activity);
			}
		}, delayMs);
    }

	/**
	 * 记住软键盘的默认高度
	 * @param rootView
	 */
	public static void onSaveSoftboardHeight(final View rootView){
		if(rootView == null)return;
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				if(softboardHeight == 0){
					Rect r = new Rect();
			        rootView.getWindowVisibleDisplayFrame(r);
			        int currentScreenHeight = rootView.getRootView().getHeight();
			        // Example: root height 1920, visible frame height 1100 and status bar 60 give
			        // 1920 - 1100 - 60 = 760; with the keyboard hidden the result is 0, so the
			        // listener stays attached until the keyboard appears.
			        softboardHeight = currentScreenHeight - (r.bottom - r.top) - Constant.STATUSBAR_HEIGHT;
					if(softboardHeight != 0){
						Constant.SOFTBOARD_HEIGHT = softboardHeight;
						//记录最后一次得到的键盘的高度
						saveSoftboardHeight(softboardHeight);
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			}
		});
	}
	/**
	 * 记住软键盘的默认高度
	 * @param softboardHeight
	 */
	public static void saveSoftboardHeight(int softboardHeight){
		// Zero or negative heights are not stored.
		if(softboardHeight > 0){
			PreferencesUtils.setPreferences("softboard_height", "softboard_height_key", softboardHeight);
		}
	}
}
