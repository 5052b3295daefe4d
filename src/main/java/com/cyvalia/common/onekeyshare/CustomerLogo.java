/*
 * Plain holder for a custom share icon: enabled and disabled bitmaps, a label and its click
 * listener.
 */
package com.cyvalia.common.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义的图标，enableLogo为可用状态的图标，disableLogo为不可用状态的图标
 */
public class CustomerLogo {
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public String label;
	public View.OnClickListener listener;
}
