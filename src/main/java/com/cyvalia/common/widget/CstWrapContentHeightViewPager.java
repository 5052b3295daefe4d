package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The login and register pager: its height wraps its tallest page, as CstWrapContentViewPager's
 * does, so both forms fit inside the scroll view.
 */
public class CstWrapContentHeightViewPager extends CstWrapContentViewPager {

    public CstWrapContentHeightViewPager(Context context) {
        super(context);
    }

    public CstWrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
