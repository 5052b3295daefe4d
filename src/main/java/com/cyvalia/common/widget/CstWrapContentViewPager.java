/*
 * When the parent leaves the height open, every attached page is measured with no height limit,
 * and the tallest one plus the vertical padding becomes an exact height for the normal ViewPager
 * measure.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height wraps its tallest page, so an emoji panel takes only the room its grid
 * needs.
 */
public class CstWrapContentViewPager extends ViewPager {

    public CstWrapContentViewPager(Context context) {
        super(context);
    }

    public CstWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height the parent fixes exactly is kept; only wrap_content and at-most heights are
        // replaced.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Pages get the pager's own width spec but no height limit, so each reports its
                // natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Pages 300 and 420 px tall with 8 px top and bottom padding give an exact 436 px;
            // with no pages the height is just the padding.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
