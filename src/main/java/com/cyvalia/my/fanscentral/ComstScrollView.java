/*
 * Extends ScrollView so a listener keeps getting the vertical scroll offset after the finger
 * lifts, until the view stops moving. Each touch event reports the current offset at once. On
 * ACTION_UP a message is posted to the handler 5 ms later. The handler keeps re-posting itself
 * every 1 ms while getScrollY() differs from lastScrollY, so fling motion is reported until it
 * settles. lastScrollY is shared by the touch path and the handler loop.
 */
package com.cyvalia.my.fanscentral;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义的scrollview，实现监听滑动停止的状态 功能
 */
public class ComstScrollView extends ScrollView {
    /**
     * 记录当前的滑动位置
     */
    private int lastScrollY;
    private OnScrollListener onScrollListener;

    public ComstScrollView(Context context) {
        this(context, null);
    }

    public ComstScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComstScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Polling loop. When the offset differs from the last one seen, it is stored and another check
     * is queued. The listener is called on every pass, so the settled value is reported once more
     * on the pass that ends the loop. A Handler made with the no-argument constructor runs on the
     * looper of the thread that builds the view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int scrollY = ComstScrollView.this.getScrollY();
            // 当滚动的最新值与最新的值相等时，监听停止
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 1);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public void setOnScrollListener(
            OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    public boolean onTouchEvent(MotionEvent ev) {

        if (onScrollListener != null) {
            // lastScrollY is only refreshed here when a listener is set. Without one, the handler
            // loop compares against whatever value it last stored.
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The short delay lets the fling begin before the first comparison. If the offset
                // has not changed yet, the loop reports once and stops.
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener {
        /**
         * 回调方法， 返回ComstScrollView滑动的Y方向距离
         *
         * @param scrollY 滑动的距离
         */
        public void onScroll(int scrollY);
    }
}
