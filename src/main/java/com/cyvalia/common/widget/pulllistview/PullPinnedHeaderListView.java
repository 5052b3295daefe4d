/*
 * A list view with pinned group headers that adds pull-down refresh through a header view and
 * load-more through a footer view. onTouchEvent turns vertical drags at the top of the list into
 * header height via updateHeaderHeight, and on release either collapses the header or holds it
 * open and calls refresh, which notifies OnPullToReFreshListener after a delay.
 * onScrollStateChanged and the footer's click listeners drive startLoadMore, which notifies
 * OnLoadMoreListener. The client must end each cycle with stopRefresh or stopLoadMore, because
 * mPullRefreshing and moreLoading block new pulls and loads until then. The last successful
 * refresh time is stored in preferences under timeTag.
 */
package com.cyvalia.common.widget.pulllistview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支持分组的下拉刷新
 * 
 */
public class PullPinnedHeaderListView extends PinnedHeaderListView implements
		AbsListView.OnScrollListener {

	/**
	 * Returned by getTag, so it is also the data object attached to the header row in
	 * initViewWithContext.
	 */
	private static final String TAG = "PullToRefreshPinnedHeaderListView";

	private static final float OFFSET_RADIO = 1.8f; // damping ratio for pull
													// distance

	private static final int SCROLL_DURATION = 400; // scroll back duration

	private static final int LAST_REFRESH_TIME = 1 * 1000; // minimum refresh
															// duration in ms

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/**
	 * Stays 0 when the context or its ViewConfiguration is null, and then any positive single move
	 * counts as a pull for isPull.
	 */
	private int scaledTouchSlop;

	private float mLastY = -1; // save event y

	private Scroller mScroller; // used for scroll back

	private AbsListView.OnScrollListener onScrollListener; // user's scroll
															// listener

	// the interface to trigger refresh and load more.
	private OnPullToReFreshListener onPullToReFreshListener;

	// the interface to trigger refresh and load more.
	private OnLoadMoreListener onLoadMoreListener;

	/**
	 * Set only inside refresh's delayed runnable, just before the listener fires. stopRefresh
	 * measures the minimum header display time from it.
	 */
	private long refreshTime = 0;

	// -- header view
	private PullListViewHeader mHeaderView;

	private RelativeLayout mHeaderViewContent;
	/**
	 * Stays 0 until the first global layout measures the header content. Until then any positive
	 * visible height counts as past the refresh threshold.
	 */
	private int mHeaderViewHeight; // header view's height
	private TextView mHeaderTimeView;
	private boolean mEnablePullRefresh;
	private boolean mPullRefreshing; // is refreashing.

	// -- footer view
	private PullListViewFooter mFooterView;
	private boolean mEnableLoadMore;
	/**
	 * Together with the next two fields, this caches the last onScroll values so that
	 * onScrollStateChanged can tell whether the last row is on screen.
	 */
	private int visibleItemCount;
	private int firstVisibleItem;
	private int totalCount;
	private Context context = null;
	/**
	 * True from startLoadMore until stopLoadMore. While true it blocks both a second load and
	 * header pulling.
	 */
	private boolean moreLoading;
	/**
	 * Set when one move exceeds the touch slop, and cleared 200 ms after release; isCanClick
	 * reports its inverse.
	 */
	private boolean isPull;
	private Handler handler;
	private String timeTag = "";
	/**
	 * The distances add up the absolute per-event travel over a gesture and are reset on up or
	 * cancel. The larger one decides whether the gesture is treated as horizontal.
	 */
	private float xDistance, yDistance, xLast, yLast;
	/**
	 * Once a move has fed the header, the rest of the gesture's moves are consumed here instead of
	 * scrolling the list.
	 */
	private boolean beDrag;

	public PullPinnedHeaderListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullPinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		handler = new Handler();
		initViewWithContext(context);
	}

	@Override
	public String getTag() {
		return TAG;
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 *            上下文
	 */
	private void initViewWithContext(Context context) {
		this.context = context;
		if (context != null) {
			ViewConfiguration localViewConfiguration = ViewConfiguration
					.get(context);
			if (localViewConfiguration != null) {
				this.scaledTouchSlop = localViewConfiguration
						.getScaledTouchSlop();
			}
		}

		// init header view
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = new PullListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.pull_listview_header_content);
		mHeaderTimeView = (TextView) mHeaderView
				.findViewById(R.id.pull_listview_header_time);
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The header content height becomes the threshold that a pull must reach
						// to trigger a refresh, and the height the header holds while refreshing.
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		// Passing false makes the header row not selectable.
		addHeaderView(mHeaderView, getTag(), false);

		// init footer view
		mFooterView = new PullListViewFooter(context);
		// The footer starts at status 0. startLoadMore, stopLoadMore, refresh and
		// onScrollStateChanged move it between statuses 0 to 4.
		mFooterView.setStatus(0);
		mFooterView.setErrorHint("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");

		// init footer view's callback
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The outer click and the inner child's click both go through the startLoadMore
				// guards.
				if (mFooterView != null && 3 == mFooterView.getStatus()) {
					startLoadMore();
				}
			}
		});

		// The first child also gets a listener, presumably because a clickable child would consume
		// the tap before the footer's own listener sees it.
		View childView = mFooterView.getChildAt(0);
		if (childView != null) {
			childView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mFooterView.getStatus() == 3) {
						startLoadMore();
					}
				}
			});
		}

		// init scroll listenter
		super.setOnScrollListener(this);
		addFooterView(mFooterView);
	}

	public String getTimeTag() {
		return timeTag;
	}

	public void setTimeTag(String timeTag) {
		this.timeTag = timeTag;

		// The shown time is the stored refresh time for the new tag, so timeTag keeps separate
		// times for separate lists.
		String time = getLastRefreshTime();
		mHeaderTimeView.setText(time);
	}

	/**
	 * @param onPullToReFreshListener
	 *            公共接口
	 */
	public void setOnPullToReFreshListener(
			OnPullToReFreshListener onPullToReFreshListener) {
		this.onPullToReFreshListener = onPullToReFreshListener;
	}

	/**
	 * 获取PullToReFreshListener
	 */
	public OnPullToReFreshListener getOnPullToReFreshListener() {
		return this.onPullToReFreshListener;
	}

	/**
	 * 停止下拉刷新
	 */
	public void stopRefresh(final boolean success) {
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			// The header stays up for at least LAST_REFRESH_TIME. For example, stopping 400 ms
			// after refreshTime delays the collapse by 1000 - 400 = 600 ms.
			long dvalue = System.currentTimeMillis() - refreshTime;
			if (dvalue >= LAST_REFRESH_TIME) {
				resetHeaderHeight();
				if (success == true) {
					changeRefreshTime();
				}
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						resetHeaderHeight();
						if (success == true) {
							changeRefreshTime();
						}
					}
				}, LAST_REFRESH_TIME - dvalue);
			}
		}
	}

	/**
	 * 修改刷新时间
	 */
	private void changeRefreshTime() {
		// Stores the current time first, then reads it back, so the label shows the moment this
		// refresh finished.
		setRefreshTime();
		String time = getLastRefreshTime();
		mHeaderTimeView.setText(time);
	}

	/**
	 * 设置是否可以下拉刷新
	 * 
	 * @param pullRefreshEnabled
	 *            true可以刷新,false不能刷新
	 */
	public void setEnablePullRefresh(boolean pullRefreshEnabled) {
		mEnablePullRefresh = pullRefreshEnabled;
		if (false == mEnablePullRefresh) {
			mHeaderViewContent.setVisibility(View.GONE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置 是否可以上拉加载
	 * 
	 * @param mEnablePullLoad
	 *            true可以加载,false不能加载
	 */
	public void setEnableLoadMore(boolean mEnablePullLoad) {
		this.mEnableLoadMore = mEnablePullLoad;
		if (mEnableLoadMore) {
			mFooterView.setStatus(0);
			mFooterView.show();
		} else {
			mFooterView.setStatus(4);
			mFooterView.hide();
		}
	}

	/**
	 * 停止上拉加载
	 */
	public void stopLoadMore(boolean hasData) {

		if (hasData) {
			mFooterView.setStatus(0);
		} else {
			mFooterView.setStatus(2);
		}

		moreLoading = false;
	}

	/**
	 * @param onLoadMoreListener
	 *            设置加载更多事件
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	private void updateHeaderHeight(float delta) {
		// delta may be negative, so the header shrinks as well as grows; the new height is the old
		// height plus the truncated delta.
		mHeaderView.setVisibleHeight((int) delta
				+ mHeaderView.getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// While not refreshing, the header status flips between 1 and 0 as the visible height
			// crosses the measured header height.
			if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
				mHeaderView.setStatus(1);
			} else {
				mHeaderView.setStatus(0);
			}
		}
	}

	public void onAutoRefresh() {
		String time = getLastRefreshTime();
		mHeaderTimeView.setText(time);
		refresh();
		// Opens the header from 0 to its full height; computeScroll then applies each step of that
		// animation.
		mScroller.startScroll(0, 0, 0, mHeaderViewHeight, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.onScrollListener = l;
	}

	public AbsListView.OnScrollListener getOnScrollListener() {
		return this.onScrollListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		totalCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}

		switch (scrollState) {
		// Load-more starts only when scrolling stops with the last row visible, and only if a
		// scroll already moved the footer from status 0 to 4. For example, totalCount 20 with
		// first 15 and visible 5 starts it.
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (mFooterView.getStatus() == 4
					&& mEnableLoadMore && totalCount == firstVisibleItem
					+ visibleItemCount) {
				startLoadMore();
			}
			break;
		default:
			if (mEnableLoadMore) {
				// Status 0 becomes 4 only while load-more is enabled, which keeps a disabled
				// footer from triggering the idle branch.
				if (mFooterView.getStatus() == 0) {
					mFooterView.setStatus(4);
				}
			}
			break;
		}
	}

	/**
	 * 开始加载更多
	 */
	private void startLoadMore() {
		// Loading is refused during a refresh, without a listener, or while one load is still
		// pending. The listener is called 300 ms after the footer shows status 1.
		if (!mPullRefreshing && onLoadMoreListener != null && !moreLoading) {
			moreLoading = true;
			mFooterView.setStatus(1);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					onLoadMoreListener.loadMore();
				}
			}, 300);
		}
	}

	/**
	 * 设置点击加载更多
	 */
	public void setClickLoadMore() {
		if (mFooterView != null) {
			mFooterView.setStatus(3);
		}
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Status 0 on the footer also clears any end-of-data or click-to-load state left from
		// earlier loads. The listener is called 500 ms later.
		mPullRefreshing = true;
		mHeaderView.setStatus(2);
		mFooterView.setStatus(0);
		if (onPullToReFreshListener != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshTime = System.currentTimeMillis();

					onPullToReFreshListener.onReFresh();
				}
			}, 500);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame of a running header animation sets the header's visible height and requests
		// another frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			mHeaderView.setVisibleHeight(mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 设置刷新时间
	 */
	private void setRefreshTime() {
		long time = System.currentTimeMillis();
		PreferencesUtils.setPreferences("PullToRefresh", timeTag, time);
	}

	/**
	 * 获取刷新时间
	 * 
	 * @return string
	 */
	private String getLastRefreshTime() {

		// The current time is passed as the default, so a tag with no stored value shows the
		// present time.
		long time = PreferencesUtils.getPreference("PullToRefresh", timeTag,
				System.currentTimeMillis());
		String date = dateFormat.format(new Date(time));

		return date;
	}

	/**
	 * 重置头部
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		// While refreshing, a header at or below its full height is left as is. If pulled further,
		// it animates back to full height, for example from 300 to 120 when the full height is
		// 120. When not refreshing, it animates to 0.
		if (mPullRefreshing == true && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		// Stopping a running animation first lets the new one start from the height actually on
		// screen.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // -1 means no earlier sample. The first event of a gesture seeds it, and ACTION_UP or
            // ACTION_CANCEL resets it.
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
    
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xLast = ev.getX();
                    yLast = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float curX = ev.getX();
                    float curY = ev.getY();
                    xDistance += Math.abs(curX - xLast);
                    yDistance += Math.abs(curY - yLast);
                    xLast = curX;
                    yLast = curY;
                    // Gestures that are mostly horizontal go straight to the base class and never
                    // resize the header.
                    if (xDistance > yDistance) {
                        return super.onTouchEvent(ev);
                    }
    
                    final float deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    if (!moreLoading && !mPullRefreshing
                            && getFirstVisiblePosition() == 0 && mHeaderView != null
                            && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                        beDrag = true;
                        if (deltaY > scaledTouchSlop) {
                            isPull = true;
                        }
                        // the first item is showing, header has shown or pull
                        // down.
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }
    
                    if (beDrag) {
                        return true;
                    }
    
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    beDrag = false;
                    yDistance = 0;
                    xDistance = 0;
                    mLastY = -1; // reset
                    if (getFirstVisiblePosition() == 0 && mHeaderView != null) {
                        // resetHeaderHeight starts a collapse to 0. If the header was pulled past
                        // its full height, the startScroll below replaces that collapse with a
                        // move to full height, and refresh starts.
                        resetHeaderHeight();
                        if (mEnablePullRefresh && !mPullRefreshing) {
                            int height = mHeaderView.getVisibleHeight();
                            if (height >= mHeaderViewHeight) {
                                mScroller.startScroll(0, height, 0, mHeaderViewHeight
                                        - height, SCROLL_DURATION);
                                refresh();
                            }
                        }
                    }
                    // The short delay keeps isCanClick false while the click from this same
                    // release is delivered.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isPull = false;
                        }
                    }, 200);
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	public interface OnPullToReFreshListener {
		public void onReFresh();
	}

	public interface OnLoadMoreListener {
		public void loadMore();
	}

	/**
	 * Item click handlers can check this to ignore the tap that ends a pull gesture.
	 */
	public boolean isCanClick() {
		return !isPull;
	}

}
