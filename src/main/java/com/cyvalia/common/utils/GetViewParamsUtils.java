/*
 * Measures a view with UNSPECIFIED width and height specs, so parent limits don't apply, and
 * returns its measured width or height; a null view gives 0.
 */
package com.cyvalia.common.utils;

import android.view.View;

public class GetViewParamsUtils {
	
	public static int getViewWidthOrHeight(View view, boolean isWidth) {
		int param = 0;
		if (view != null) {
			int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(wSpec, hSpec);
			
			if (isWidth) {
				param = view.getMeasuredWidth();
			} else {
				param = view.getMeasuredHeight();
			}
		}
		return param;
    }
}
