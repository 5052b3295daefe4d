/*
 * Wraps a ListView with a pull-to-refresh header and a load-more footer, both added once in init.
 * Two flags, pullDowning and pullUping, mark a request in progress, and neither kind can start
 * while one is set. At the top of the list, touch moves grow the header by the drag divided by
 * OFFSET_RADIO. Releasing past the header content's height starts a reload, and a Scroller stepped
 * in computeScroll settles the header. A scroll reaching the end, or a tap on the footer, asks for
 * the next page while pageNo is below pageCount. The owner feeds the total through
 * onCalculatePageCount and must end each request with onSuccessed or onFaliured, or no later pull
 * can start.
 */
package com.cyvalia.common.widget.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A paged list: pulling the header down reloads from page 1, and reaching the footer loads the
 * next page until the page count worked out from the total is reached. The owner answers every
 * pull with onSuccessed or onFaliured.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * A 90 pixel drag opens the header by 50.
     */
    private static final float OFFSET_RADIO = 1.8f; // damping of the pull distance
    private static final int SCROLL_DURATION = 400; // header scroll-back duration
    /**
     * Passed with timeTag to PreferencesUtils to keep the time of the last successful reload.
     */
    private static final String TIME_NAME = "PullToRefresh";

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private PullListViewHeader header;
    private View headerContent;
    private TextView headerTime;
    private PullListViewFooter footer;
    private Scroller scroller;
    private OnScrollListener onScrollListener;
    private PullListViewPullListener pullListener;

    /**
     * pageNo starts at 1. lastPageNo keeps the page from before a reload so a failed reload can
     * restore it. pageCount is 0 until computed, which keeps the footer hidden.
     */
    private boolean pullDownEnable, pullUpEnable;
    private boolean pullDowning, pullUping, failured;
    private int pageNo = 1, pageCount, lastPageNo = 1;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no reference point yet; the next touch event supplies one.
     */
    private float lastY = -1;
    private String timeTag = "";

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        header = new PullListViewHeader(context);
        headerContent = header.findViewById(R.id.pull_listview_header_content);
        headerTime = (TextView) header.findViewById(R.id.pull_listview_header_time);
        // Added in init, so header and footer are in place before any adapter is set; neither row
        // can be selected.
        addHeaderView(header, null, false);

        footer = new PullListViewFooter(context);
        // Taps load only from the normal or error state, so a finished or loading footer ignores
        // them.
        footer.getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = footer.getStatus();
                if (status == PullListViewFooter.STATUS_NORMAL
                        || status == PullListViewFooter.STATUS_ERROR) {
                    startPullUp();
                }
            }
        });
        addFooterView(footer, null, false);
        updateFooter();
        // Registers this class with the superclass; the override below only stores the caller's
        // listener, which this class forwards, so the paging trigger cannot be replaced.
        super.setOnScrollListener(this);
    }

    public void setPullListener(PullListViewPullListener pullListener) {
        this.pullListener = pullListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.onScrollListener = l;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
        // Hides only the content; the header row itself stays in the list.
        headerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
        updateFooter();
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
        // With no stored time, the current time is shown.
        long time = PreferencesUtils.getPreference(TIME_NAME, timeTag, System.currentTimeMillis());
        headerTime.setText(dateFormat.format(new Date(time)));
    }

    /** Works out the page count from the total and the page size. */
    public void onCalculatePageCount(int total, int pageSize) {
        // Ceiling division: a total of 45 with size 20 gives (45 + 19) / 20 = 3 pages. A total of
        // 0, or a page size of 0 or less, gives 0 pages and a hidden footer.
        pageCount = pageSize > 0 ? (total + pageSize - 1) / pageSize : 0;
        updateFooter();
    }

    /** Whether the page now answered replaces the rows (anything but a load-more). */
    public boolean isClearList() {
        // Also true when no request is in progress.
        return !pullUping;
    }

    /**
     * The current load succeeded: the rows the caller put in the adapter's list show, the header
     * closes and the footer tells if more is left.
     */
    public void onSuccessed() {
        // With header and footer added, getAdapter returns the header wrapper, so it is unwrapped
        // to reach the caller's adapter. Only a BaseAdapter gets notified.
        ListAdapter adapter = getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter() : getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        // Only a reload records a new refresh time; setTimeTag then reads it back into the label.
        if (pullDowning) {
            PreferencesUtils.setPreferences(TIME_NAME, timeTag, System.currentTimeMillis());
            setTimeTag(timeTag);
        }
        failured = false;
        stopPulls();
    }

    /** The current load failed: a load-more is undone so a tap on the footer tries it again. */
    public void onFaliured() {
        // Undoes the increment made by startPullUp, so a retry asks for the same page. A failed
        // reload restores the page from before it: on page 3, the reload set 1 and failure puts
        // back 3.
        if (pullUping) {
            pageNo--;
            failured = true;
        } else if (pullDowning) {
            pageNo = lastPageNo;
        }
        stopPulls();
    }

    private void stopPulls() {
        // pullDowning is cleared before resetHeaderHeight runs, so the header closes to 0 instead
        // of staying at full height.
        if (pullDowning) {
            pullDowning = false;
            header.setStatus(PullListViewHeader.STATUS_NORMAL);
            resetHeaderHeight();
        }
        pullUping = false;
        updateFooter();
    }

    /** Opens the header and reloads, as a pull would; without pull-down it reloads unseen. */
    public void onAutoPullDown() {
        // Without the pull-down header, the reload still runs but nothing opens.
        if (!pullDownEnable) {
            onPullDownNoHeader();
            return;
        }
        if (startPullDown()) {
            setSelection(0);
            scroller.abortAnimation();
            int height = header.getVisibleHeight();
            // Animates from whatever is visible to the full content height over SCROLL_DURATION.
            scroller.startScroll(0, height, 0, getHeaderHeight() - height, SCROLL_DURATION);
            invalidate();
        }
    }

    public void onPullDownNoHeader() {
        startPullDown();
    }

    private boolean startPullDown() {
        // Returns false while any request is in progress or no listener is set, and then nothing
        // opens.
        if (pullDowning || pullUping || pullListener == null) {
            return false;
        }
        pullDowning = true;
        failured = false;
        lastPageNo = pageNo;
        pageNo = 1;
        header.setStatus(PullListViewHeader.STATUS_REFRESHING);
        pullListener.onPullDown();
        return true;
    }

    private void startPullUp() {
        if (!pullUpEnable || pullUping || pullDowning || pullListener == null
                || pageNo >= pageCount) {
            return;
        }
        pullUping = true;
        pageNo++;
        footer.setStatus(PullListViewFooter.STATUS_LOADING);
        pullListener.onPullUp();
    }

    private void updateFooter() {
        // Hidden while paging is off or the total is not yet known.
        if (!pullUpEnable || pageCount == 0) {
            footer.hide();
            return;
        }
        footer.show();
        // Loading wins over error, and error over finish. A failed last page has already had
        // pageNo stepped back, so it shows retry.
        if (pullUping) {
            footer.setStatus(PullListViewFooter.STATUS_LOADING);
        } else if (failured) {
            footer.setStatus(PullListViewFooter.STATUS_ERROR);
        } else if (pageNo >= pageCount) {
            footer.setStatus(PullListViewFooter.STATUS_FINISH);
        } else {
            footer.setStatus(PullListViewFooter.STATUS_NORMAL);
        }
    }

    private int getHeaderHeight() {
        // Reads the layout height set on the header content, so that height must be a fixed size;
        // wrap and match values are negative.
        return headerContent.getLayoutParams().height;
    }

    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        // While refreshing the header settles at its full height, else it closes.
        int finalHeight = pullDowning ? Math.min(height, getHeaderHeight()) : 0;
        scroller.abortAnimation();
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current Y as the visible height and asks for another
        // frame until the scroll ends.
        if (scroller.computeScrollOffset()) {
            header.setVisibleHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            // The first event only sets the reference, so its delta is 0.
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger going down or up resets the reference, so the jump to another pointer's
                // position is not taken as a drag.
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header resizes only at the top of the list and when idle. It also needs to
                // be already open or dragged downward, which lets an upward drag shrink an open
                // header.
                if (pullDownEnable && !pullDowning && !pullUping && pullListener != null
                        && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    header.setVisibleHeight((int) (deltaY / OFFSET_RADIO) + header.getVisibleHeight());
                    // READY once the header is taller than its full height; a release then starts
                    // the reload.
                    header.setStatus(header.getVisibleHeight() > getHeaderHeight()
                            ? PullListViewHeader.STATUS_READY : PullListViewHeader.STATUS_NORMAL);
                    setSelection(0);
                    // Consuming the move keeps the ListView from scrolling while the header is
                    // resized.
                    return true;
                }
                break;
            // Covers up, cancel and any other action. An open header not refreshing either starts
            // a reload, when ready, and settles at full height, or closes.
            default:
                lastY = -1;
                if (header.getVisibleHeight() > 0 && !pullDowning) {
                    if (header.getStatus() == PullListViewHeader.STATUS_READY) {
                        startPullDown();
                    }
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes the footer, so this fires when the footer row is visible and scrolling
        // stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startPullUp();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The footer came into sight while the user scrolls.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startPullUp();
        }
    }

    public boolean isTop() {
        // An empty list counts as being at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    public boolean isPullDowning() {
        return pullDowning;
    }

    public boolean isPullUping() {
        return pullUping;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        // The footer is redrawn from the new page number.
        updateFooter();
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        updateFooter();
    }

    public int getFooterStatus() {
        return footer.getStatus();
    }

    public void setFooterStatus(int status) {
        // Sets the footer directly without touching pullUping or pageNo, so the next updateFooter
        // call overrides it.
        if (status == PullListViewFooter.STATUS_NONE || !pullUpEnable) {
            footer.hide();
        } else {
            footer.show();
        }
        footer.setStatus(status);
    }

    public void setHeaderStatus(int status) {
        header.setStatus(status);
    }

    public void setFinishStr(String finishStr) {
        footer.setFinishHint(finishStr);
    }

    public void setFooterBackgroud(int resId) {
        footer.setBackgroundResource(resId);
    }

    public void setHeaderBackgroud(int resId) {
        header.setBackgroundResource(resId);
    }

    public interface PullListViewPullListener {
        void onPullUp();

        void onPullDown();
    }
}
