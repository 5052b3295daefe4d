/*
 * Grid that measures every row at full height so it can sit inside a scrolling parent, and
 * withholds drag moves from its own handling.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

//把CstGridView的高度设置成WRAP_CONTENT这样所以的数据就会在同一屏显示出来了，也就解决了滑动冲突的问题。
public class CstGridView extends GridView {
    private boolean canScroll;

    public CstGridView(Context context) {
        super(context);
    }

    public CstGridView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCancelScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits, because a measure spec keeps its
        // mode in the top two bits. AT_MOST with this size lets the grid grow to fit every item.
        int expandSpec = MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE >> 2), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events never reach GridView's own handling, so the grid does not scroll by drag.
        // canScroll only decides whether the move is reported to the parent as consumed.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return canScroll;
        }
        return super.dispatchTouchEvent(ev);
    }
}
