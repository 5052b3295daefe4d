package com.cyvalia.common.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvalia.common.widget.PagerSlidingTabStrip;

/**
 * The title tabs of a pager: the same strip of page titles with a sliding line under the
 * selected one.
 */
public class TabPageIndicator extends PagerSlidingTabStrip {

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
