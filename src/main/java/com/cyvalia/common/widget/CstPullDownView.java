/*
 * Scroll view with pull-to-refresh. Every child added through addView(View, LayoutParams) goes
 * into one vertical LinearLayout below a header, and dragging down at the top grows that header.
 * Releasing with the header at its full content height or more starts a refresh and calls the
 * listener. stopRefresh later shrinks the header with the Scroller, and computeScroll applies each
 * step. The time of the last successful refresh is stored in preferences under timeTag and shown
 * in the header.
 */
package com.cyvalia.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.PreferencesUtils;
import com.cyvalia.common.widget.pulllistview.PullListViewHeader;

import java.text.SimpleDateFormat;

public class CstPullDownView extends ScrollView {

    private final String TAG = "CstPullDownView";
    /**
     * Minimum time in milliseconds that a refresh stays shown, counted from refreshTime.
     */
    private static final int LAST_REFRESH_TIME = 1000;

    private OnPullToReFreshListener onPullToReFreshListener;
    /**
     * -1 means no previous y is held. onTouchEvent puts it back to -1 on any action other than
     * down or move.
     */
    private float mLastY = -1; // save event y
    private Scroller mScroller; // used for scroll back
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    // -- header view
    private PullListViewHeader mHeaderView;
    private RelativeLayout mHeaderViewContent;
    private TextView mHeaderTimeView;
    private int mHeaderViewHeight; // header view content, use it to calculate
    // the Header's height. And hide it when
    // disable pull refresh.
    private boolean mPullRefreshing; // is refreashing.

    /**
     * Moment the listener was last asked to refresh, or 0 if it never was.
     */
    private long refreshTime = 0;
    /**
     * Drag distance is divided by this, so a 90px finger move grows the header by 50px.
     */
    private final static float OFFSET_RADIO = 1.8f; // support iOS like pull
    // feature.

    private final static int SCROLL_DURATION = 400; // scroll back duration

	private Context context = null;
	private String timeTag = "";
	private boolean mEnablePullRefresh = true;
	private LinearLayout mContent;

	public CstPullDownView(Context context) {
		super(context);
		initViewWithContext(context);
	}

	public CstPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewWithContext(context);
	}

	public String getTimeTag() {
		return timeTag;
	}

	public void setTimeTag(String timeTag) {
		this.timeTag = timeTag;
		String last = getLastRefreshTime();
		mHeaderTimeView.setText(last);
	}

	public void setOnPullToReFreshListener(OnPullToReFreshListener onPullToReFreshListener) {
		this.onPullToReFreshListener = onPullToReFreshListener;
	}

	public OnPullToReFreshListener getOnPullToReFreshListener() {
		return onPullToReFreshListener;
	}

	/**
	 * @param success
	 *            刷新完成后是否成功。
	 */
	public void stopRefresh(final boolean success) {
		// Calls made while no refresh is running are ignored, so a second stopRefresh does
		// nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			long times = System.currentTimeMillis() - refreshTime;
			// Example: a refresh that ends 300ms after it began is held for 700ms more before the
			// header collapses, so it is never visible for less than a second.
			if (times >= LAST_REFRESH_TIME) {
				resetHeaderHeight();
				// The stored time changes only on success, so after a failed refresh the header
				// keeps showing the previous time.
				if (success) {
					changeRefreshTime();
				}
			} else {
				// new Handler() binds to the calling thread's Looper, so stopRefresh must be
				// called on a thread that has one, normally the UI thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						resetHeaderHeight();
						if (success) {
							changeRefreshTime();
						}
					}
				}, LAST_REFRESH_TIME - times);
			}
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	private void initViewWithContext(Context context) {
		this.context = context;
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// 创建PullListViewHeader（用于添加到CstPullDownView作为其上边header栏）
		mHeaderView = new PullListViewHeader(context);
		// 找到PullListViewHeader的Content
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.pull_listview_header_content);
		// 找到PullListViewHeader的Time
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.pull_listview_header_time);
		// 监听PullListViewHeader的Layout事件
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				// 得到headerView的高度
				mHeaderViewHeight = mHeaderViewContent.getHeight();
				// The height is read on the first layout only. Until then mHeaderViewHeight is 0,
				// so any pull counts as full and showHeaderAndRefresh opens no header.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// 用来盛放headerView和传入的子View
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The header is added first, so every child added later sits below it inside mContent.
		mContent.addView(mHeaderView, layoutParams);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContent.setLayoutParams(params);

	}

	private void changeRefreshTime() {
		setRefreshTime();
		String last = getLastRefreshTime();
		mHeaderTimeView.setText(last);
	}

	/**
	 * 是否允许下拉刷新
	 * 
	 * @param enablePullRefresh
	 */
	public void setEnablePullRefresh(boolean enablePullRefresh) {
		mEnablePullRefresh = enablePullRefresh;
		if (!mEnablePullRefresh) { // disable, hide the content
			mHeaderViewContent.setVisibility(View.GONE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// A view can have only one parent, so mContent is detached before being added to this
		// scroll view again. The added child therefore ends up under the header, not directly in
		// the ScrollView.
		mContent.addView(child, params);
		ViewGroup grap = (ViewGroup) mContent.getParent();
		if (grap != null) {
			grap.removeView(mContent);
		}
		super.addView(mContent);
	}

	/**
	 * 动态更新下拉View的高度
	 * 
	 * @param delta
	 */
	private void updateHeaderHeight(float delta) {
		// delta is negative when the finger moves up, which shrinks the visible height by that
		// amount.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			if (mHeaderView.getVisibleHeight() >= mHeaderViewHeight) {
				// ready to release
				mHeaderView.setStatus(1);
			} else {
				// ready to refresh
				mHeaderView.setStatus(0);
			}
		}
	}

	// 直接显示下拉，并且刷新
	public void showHeaderAndRefresh() {
		String last = getLastRefreshTime();
		mHeaderTimeView.setText(last);
		mPullRefreshing = true;
		// refreshing
		mHeaderView.setStatus(2);
		if (onPullToReFreshListener != null) {
			refreshTime = System.currentTimeMillis();
			onPullToReFreshListener.onReFresh();
		}
		// A 1ms duration makes the header jump almost at once from 0 to its full content height.
		// invalidate leads to computeScroll, which applies the new height.
		mScroller.startScroll(0, 0, 0, mHeaderViewHeight, 1);
		invalidate();
	}

	// 仅仅刷新
	public void refresh() {
		// mPullRefreshing is not set here, so a stopRefresh after this call does nothing and the
		// header is left as it was.
		if (onPullToReFreshListener != null) {
			refreshTime = System.currentTimeMillis();
			onPullToReFreshListener.onReFresh();
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, its current y becomes the header's visible height, and
		// postInvalidate requests another frame until the scroll finishes.
		if (mScroller.computeScrollOffset()) {
			mHeaderView.setVisibleHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

    private void setRefreshTime() {
        long currentTime = System.currentTimeMillis();
        PreferencesUtils.setPreferences(TAG, timeTag, currentTime);
    }

    private String getLastRefreshTime() {
        // If nothing is stored for timeTag, the current time is the default, so the first display
        // shows now.
        long lastRefreshTime = PreferencesUtils.getPreference(TAG, timeTag, System.currentTimeMillis());

        String time = dateFormat.format(lastRefreshTime);
        return time;
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        int finalHeight = 0; // default: scroll back to dismiss header.

        // is refreashing, just scroll back to show all the header.
        // 正在刷新并已超过默认高度，则回滚到默认刷新状态的高度
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        // Any running scroll is stopped first, so the new one starts from the header's current
        // height instead of racing the old one.
        if (!mScroller.isFinished())
            mScroller.abortAnimation();
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the down event went to a child instead, the first event that arrives here still
		// supplies a starting y.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		// 判断事件
		int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		// 移动时根据下拉距离更新PullListViewHeader高度
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 只有当处于顶端并且PullListViewHeader高度大于0或者是下拉时才能更新高度
			if (mEnablePullRefresh && getScrollY() == 0 && mHeaderView != null
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				// cancel the event so the scroll view itself does not scroll
				ev.setAction(MotionEvent.ACTION_CANCEL);
				ev.setLocation(-1, -1);
			}
			break;
		// Up, cancel and any other action end the pull here.
		default:
			// reset
			mLastY = -1;
			// If scroll view is real at the top, begin pull refresh and change
			// the status of PulllistviewHeader.
			if (getScrollY() < 5 && mHeaderView != null) {
				// Example: with a 100px content height, a release at 100px or more starts a
				// refresh, while a release at 99px only collapses the header.
				if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisibleHeight() >= mHeaderViewHeight) {
					mPullRefreshing = true;
					// refreshing
					mHeaderView.setStatus(2);
					if (onPullToReFreshListener != null) {
						refreshTime = System.currentTimeMillis();
						onPullToReFreshListener.onReFresh();
					}
				}
				// if is refreshing, just scroll back to the eisible height.
				resetHeaderHeight();
			}
			break;
		}
		boolean is = false;
		// Exceptions from the ScrollView's own handling are printed, and the event is then
		// reported as not consumed.
		try {
			is = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	private float xLast;
	/**
	 * These distances add up across the whole gesture and are reset on each down event.
	 */
	private float yDistance, xDistance;
	private float yLast;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			yDistance = 0;
			xDistance = 0;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// Example: after 60px sideways and 20px down, the touch is left to the child; after
			// 10px sideways and 60px down, this view takes it. Any other mix is left to
			// ScrollView's own rule.
			if (xDistance > yDistance && yDistance <= 50) {
				return false;
			}
			if (yDistance > xDistance && yDistance > 50) {
				return true;
			}
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

    public interface OnPullToReFreshListener {

        void onReFresh();
    }
}
