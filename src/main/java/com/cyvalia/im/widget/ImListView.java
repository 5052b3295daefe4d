/*
 * ListView with a header as its first, non-selectable row, whose height follows downward drags at
 * the top of the list. Releasing past the refresh height, with a listener set, switches the header
 * to refreshing, animates it to that height and calls onPullDown. A shorter release animates it
 * back to 0. The Scroller runs these animations through computeScroll, and visibleHeight mirrors
 * the header height so each animation starts from where the last one stopped. A scroll that comes
 * to rest at the last row calls onPullUp once, until onSuccessed or onFaliured clears the pull
 * flags.
 */
package com.cyvalia.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * The chat list: pulling down at the top shows a spinner and asks for older messages; the owner
 * ends the pull with onSuccessed or onFaliured. Scrolling to the bottom asks for newer ones when
 * pull-up is on.
 */
public class ImListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement is divided by this before it grows the header: a 90 px drag adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_DURATION = 300;

    private ImListViewHeader header;
    private Scroller scroller;
    private ImListViewListener imListViewListener;
    private boolean pullDownEnable, pullUpEnable, pullDowning, pullUping;
    private int visibleHeight, refreshHeight, pageCount;
    private float lastY = -1;

    public ImListView(Context context) {
        super(context);
        init(context);
    }

    public ImListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // 50 dp in pixels: the header height that arms a refresh and the height it rests at while
        // refreshing.
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = new ImListViewHeader(context);
        // Added as not selectable, so taps on the header do nothing.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setImListViewListener(ImListViewListener l) {
        imListViewListener = l;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
        header.setVisible(enable);
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public void onCalculatePageCount(int total, int pageSize) {
        // Ceiling division: 45 items in pages of 20 gives 3 pages; a page size of 0 or less gives
        // 0.
        pageCount = pageSize > 0 ? (total + pageSize - 1) / pageSize : 0;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void onSuccessed() {
        stopPulls();
    }

    public void onFaliured() {
        stopPulls();
    }

    private void stopPulls() {
        // pullUping is always cleared so the next stop at the bottom can ask again; only a running
        // refresh collapses the header.
        pullUping = false;
        if (pullDowning) {
            pullDowning = false;
            header.setStatus(ImListViewHeader.STATUS_NORMAL);
            scrollHeaderTo(0);
        }
    }

    private void setVisibleHeight(int height) {
        visibleHeight = Math.max(0, height);
        header.setVisibleHeight(visibleHeight);
    }

    private void scrollHeaderTo(int height) {
        scroller.abortAnimation();
        // Starts from the last height set, so an interrupted animation continues from where it
        // stopped.
        scroller.startScroll(0, visibleHeight, 0, height - visibleHeight, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setVisibleHeight(scroller.getCurrY());
            // Requests the next frame while the animation runs.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means there is no reference position yet, so the first event only records one and
        // produces no movement.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Changing the number of fingers drops the reference so the next event does not
                // count as a jump.
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list and not while refreshing; an open header also
                // shrinks on an upward drag.
                if (pullDownEnable && !pullDowning && getFirstVisiblePosition() == 0
                        && (visibleHeight > 0 || deltaY > 0)) {
                    setVisibleHeight(visibleHeight + (int) (deltaY / OFFSET_RADIO));
                    header.setStatus(visibleHeight >= refreshHeight
                            ? ImListViewHeader.STATUS_READY : ImListViewHeader.STATUS_NORMAL);
                    // Keeps the list pinned to its first row while the header grows; returning
                    // early stops the list from scrolling too.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Reached on release, cancel and other actions; the reference is dropped for the
                // next gesture.
                lastY = -1;
                if (visibleHeight > 0 && !pullDowning) {
                    // Without a listener a release never refreshes and the header always
                    // collapses.
                    if (visibleHeight >= refreshHeight && imListViewListener != null) {
                        pullDowning = true;
                        header.setStatus(ImListViewHeader.STATUS_REFRESHING);
                        scrollHeaderTo(refreshHeight);
                        imListViewListener.onPullDown();
                    } else {
                        scrollHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last row visible; requiring a first visible position
        // above 0 means a list scrolled to its top cannot trigger it.
        if (scrollState == SCROLL_STATE_IDLE && pullUpEnable && !pullUping && !pullDowning
                && imListViewListener != null && getLastVisiblePosition() >= getCount() - 1
                && getFirstVisiblePosition() > 0) {
            pullUping = true;
            imListViewListener.onPullUp();
        }
    }

    /**
     * Left empty: only the change of scroll state is used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    public interface ImListViewListener {
        void onPullUp();

        void onPullDown();
    }
}
