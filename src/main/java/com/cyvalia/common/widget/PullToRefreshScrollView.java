package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-down scroll view of the scrolling pages: CstPullDownView, with the auto refresh those
 * pages start it by.
 */
public class PullToRefreshScrollView extends CstPullDownView {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the header and refreshes, as a pull would. */
    public void onAutoPullDown() {
        showHeaderAndRefresh();
    }
}
