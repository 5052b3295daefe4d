package com.cyvalia.common.widget.draglayout;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a list is scrolled to its very top, where a DragTopLayout may take the drag.
 */
public class DragUtils {

    /**
     * True when the list is empty or its first item shows with its top at the list's top padding.
     */
    public static boolean isAdapterViewAttach(AbsListView view) {
        if (view == null || view.getChildCount() == 0) {
            return true;
        }
        if (view.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = view.getChildAt(0);
        return first.getTop() >= view.getPaddingTop();
    }
}
