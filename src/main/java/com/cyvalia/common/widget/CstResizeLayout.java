/*
 * Forwards every size change of the layout to a single listener, after RelativeLayout has handled
 * it.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout that reports its size changes, which the post screen reads as the soft keyboard opening
 * and closing.
 */
public class CstResizeLayout extends RelativeLayout {

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener onResizeListener;

    public CstResizeLayout(Context context) {
        super(context);
    }

    public CstResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CstResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnResizeListener(OnResizeListener l) {
        this.onResizeListener = l;
    }

    /**
     * This also fires on the first layout, when Android passes 0 for the old width and height, so
     * a listener that compares heights has to allow for that case.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener != null) {
            onResizeListener.OnResize(w, h, oldw, oldh);
        }
    }
}
