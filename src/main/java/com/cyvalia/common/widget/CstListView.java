/*
 * List that measures all its items at full height, and withholds drag moves from its own
 * scrolling. The cancelScroll flag only decides what those moves report as consumed.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

//解决listview嵌套在scrollview中显示不全的问题
public class CstListView extends ListView {
    private boolean cancelScroll;

    public CstListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CstListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CstListView(Context context) {
        super(context);
    }

    public void setCancelScroll(boolean cancelScroll) {
        this.cancelScroll = cancelScroll;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because the top two bits of a measure spec hold the
        // mode. With AT_MOST, the list reports the full height of its items instead of a clipped
        // one.
        int expandSpec = MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE >> 2), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and up events still pass through, so item clicks keep working while drag scrolling
        // of the list itself is suppressed.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return cancelScroll;
        }
        return super.dispatchTouchEvent(ev);
    }
}
