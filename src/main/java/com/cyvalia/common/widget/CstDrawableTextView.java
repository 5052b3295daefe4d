/*
 * Swaps a TextView's right compound drawable by resource id.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose right-hand drawable can be swapped in code, keeping the other three.
 */
public class CstDrawableTextView extends TextView {

    public CstDrawableTextView(Context context) {
        super(context);
    }

    public CstDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so indices 0, 1 and 3 are kept,
     * and a resId of 0 removes the right one. The bounds are set to the intrinsic size because
     * setCompoundDrawables draws with the bounds as given.
     */
    public void setRightDrawble(int resId) {
        Drawable[] d = getCompoundDrawables();
        Drawable right = resId != 0 ? getResources().getDrawable(resId) : null;
        if (right != null) {
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        setCompoundDrawables(d[0], d[1], right, d[3]);
    }
}
