/*
 * Vertical picker that draws a strip of adapter views around the current item, shifted by
 * scrollingOffset so the current row sits in the band between two divider lines. Drags feed
 * doScroll, which adds to the offset, turns currentItem each time a whole row passes the centre
 * and tells the changing listener. Flings and settle animations run on the Scroller, and
 * computeScroll feeds their steps through the same doScroll. When motion stops, startSettle snaps
 * to the nearest row and finishScrolling clears the offset and reports the end. Nothing scrolls or
 * draws while itemHeight is 0, and itemHeight is only set in onMeasure.
 */
package com.cyvalia.common.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cyvalia.common.widget.wheelview.adapters.WheelViewAdapter;

/**
 * A vertical wheel of adapter items. The item in the middle is the current one; dragging or
 * flinging turns the wheel item by item and it settles on the nearest item.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Duration in ms of both the settle animation and setCurrentItem's animated turn.
     */
    private static final int SETTLE_DURATION = 300;

    private WheelViewAdapter adapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    /** How far the current item's centre is moved down from the wheel's centre, in px. */
    private int scrollingOffset;
    /**
     * Pixel height of one row, taken from the first adapter item in onMeasure; every offset
     * calculation divides by or multiplies with it.
     */
    private int itemHeight;

    private OnWheelChangedListener changingListener;
    private OnWheelScrollListener scrollListener;

    /**
     * Never attached to a window: buildItems measures and lays it out by hand and onDraw draws it
     * straight into the canvas.
     */
    private final LinearLayout itemsLayout;
    /**
     * Adapter index of the first row held in itemsLayout; MIN_VALUE guarantees the first
     * buildItems call builds.
     */
    private int builtFirst = Integer.MIN_VALUE;
    private boolean itemsDirty = true;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * True from the first drag or fling step until finishScrolling, so the scroll listener's start
     * and finish calls come in pairs.
     */
    private boolean isScrolling;
    /** True while setCurrentItem's animation runs; it moves only the drawing, not the selection. */
    private boolean turning;
    private int lastTouchY;
    /**
     * Scroller positions are absolute, measured from 0, so the last one is kept to turn each new
     * position into a step.
     */
    private int lastScrollerY;
    private final Paint linePaint = new Paint();

    /**
     * An adapter change only marks the rows for rebuilding on the next draw; the row height is not
     * measured again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemsDirty = true;
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFCCCCCC);
        // One density unit wide, but never thinner than 1 px on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Both the measured height and the number of rows built depend on this count, so a new
        // layout pass is requested.
        requestLayout();
    }

    public void setAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            // Detaches from the old adapter so its changes no longer redraw this wheel; a null
            // adapter leaves the wheel with no items.
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    public void setOnWheelChangingListener(OnWheelChangedListener listener) {
        changingListener = listener;
    }

    public void setOnScrollListener(OnWheelScrollListener listener) {
        scrollListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects the item at once and tells the changing listener; an index outside the items is
     * ignored. Animated, the new item slides into the centre.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        // With no adapter or no items every index is rejected; reselecting the current index does
        // not call the listener.
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        // Stops any fling or settle and drops a half-dragged offset before the jump.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (animated && itemHeight > 0) {
            // Only the drawing turns: the new item starts one row off the centre and moves in.
            turning = true;
            lastScrollerY = 0;
            // Example: moving from item 2 to item 5 with 40 px rows sets the offset to +40, so
            // item 5 is first drawn one row below the centre; the scroll of -40 brings it up to
            // the centre. The animation covers one row, however far the jump.
            int from = index > old ? itemHeight : -itemHeight;
            scrollingOffset = from;
            scroller.startScroll(0, 0, 0, -from, SETTLE_DURATION);
        }
        // The selection and the listener call happen at once, so getCurrentItem returns the new
        // index while the animation is still running.
        currentItem = index;
        itemsDirty = true;
        notifyChanging(old, index);
        invalidate();
    }

    private int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    private void notifyChanging(int oldValue, int newValue) {
        if (changingListener != null) {
            changingListener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Moves the wheel by delta px (positive moves items down, towards earlier items) and turns
     * the current item whenever a whole item has passed the centre. The ends stop the wheel.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates towards zero. Example with 40 px rows: item 5 at offset 0
        // dragged by +90 gives offset 90 and passed 2; pos becomes 3 and the offset keeps 90 - 80
        // = 10, so item 3 sits 10 px below the centre.
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        // Clamping pos keeps the leftover offset. Example: item 1 dragged by +100 gives pos -1,
        // clamped to 0, with offset 60; the check below then zeroes it, so the first item cannot
        // be pulled further down.
        if (pos < 0) {
            pos = 0;
        } else if (pos >= count) {
            pos = count - 1;
        }
        scrollingOffset -= (currentItem - pos) * itemHeight;
        if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            itemsDirty = true;
            notifyChanging(old, pos);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still consumed, so a disabled or empty wheel does not hand the gesture to
        // its parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                // A touch during setCurrentItem's turn snaps the drawing onto the already chosen
                // item, so the drag starts from a whole row.
                if (turning) {
                    turning = false;
                    scrollingOffset = 0;
                }
                lastTouchY = (int) event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                int delta = y - lastTouchY;
                if (delta != 0) {
                    // The scroll listener hears of a start only on the first real movement, so a
                    // plain tap reports nothing.
                    startScrolling();
                    doScroll(delta);
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second. Only a release faster than 300 px/s flings; a
                // cancel always settles instead.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startScrolling();
                    lastScrollerY = 0;
                    // The bounds are so wide that the fling never stops at them; the list ends are
                    // enforced by doScroll's clamping.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else if (isScrolling || scrollingOffset != 0) {
                    startSettle();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            if (scrollListener != null) {
                scrollListener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Turns to the nearest item: past half an item the neighbour is taken.
     */
    private void startSettle() {
        int distance = -scrollingOffset;
        // Example with 40 px rows: offset 25 is past half, so distance is 40 - 25 = 15 and the
        // wheel turns to the earlier item; offset -30 gives -40 + 30 = -10 and turns to the later
        // item; offset 15 gives -15 and returns to the current row.
        if (itemHeight > 0 && Math.abs(scrollingOffset) > itemHeight / 2) {
            int next = currentItem + (scrollingOffset > 0 ? -1 : 1);
            if (next >= 0 && next < getItemsCount()) {
                distance = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
            }
        }
        lastScrollerY = 0;
        // The settle runs through doScroll in computeScroll, so unlike a turn it can change the
        // selection.
        turning = false;
        scroller.forceFinished(true);
        if (distance != 0) {
            scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        scrollingOffset = 0;
        invalidate();
        // onScrollingFinished is only called when a start was reported.
        if (isScrolling) {
            isScrolling = false;
            if (scrollListener != null) {
                scrollListener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        // Each frame applies only the change since the previous frame, because getCurrY returns
        // the total distance since the scroll began.
        int delta = y - lastScrollerY;
        lastScrollerY = y;
        if (delta != 0) {
            // During a turn only the drawing moves; the selection was already set by
            // setCurrentItem.
            if (turning) {
                scrollingOffset += delta;
                invalidate();
            } else {
                doScroll(delta);
            }
        }
        // Another invalidate asks for the next frame, which calls this method again.
        if (!scroller.isFinished()) {
            invalidate();
        } else if (turning) {
            turning = false;
            scrollingOffset = 0;
            invalidate();
        } else if (scrollingOffset != 0) {
            startSettle();
        } else {
            finishScrolling();
        }
    }

    private void buildItems(int width) {
        // One extra row on each side: with 5 visible rows, half is 3 and the rows built are
        // current-3 to current+3, so a row sliding in during a drag is already there.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        // Rows are rebuilt only when marked dirty or when the window of indexes has moved.
        if (!itemsDirty && first == builtFirst && itemsLayout.getChildCount() > 0) {
            return;
        }
        itemsLayout.removeAllViews();
        for (int i = first; i <= currentItem + half; i++) {
            View view = null;
            if (adapter != null) {
                // Indexes outside the items get the adapter's empty item. When that is null, a
                // blank view of row height (at least 1 px) is used, so real rows stay at the same
                // positions.
                view = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, itemsLayout)
                        : adapter.getEmptyItem(null, itemsLayout);
            }
            if (view == null) {
                view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.max(itemHeight, 1)));
            }
            itemsLayout.addView(view);
        }
        // Exact width and unspecified height let each row take its own height. onDraw places rows
        // by itemHeight, so every row must be that tall.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        builtFirst = first;
        itemsDirty = false;
    }

    private int measureItemHeight(int width) {
        if (adapter != null && adapter.getItemsCount() > 0) {
            View view = adapter.getItem(0, null, itemsLayout);
            if (view != null) {
                // A fixed layout height, as the picker items have, is the row height.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.AT_MOST), heightSpec);
                return view.getMeasuredHeight();
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int h = measureItemHeight(width);
        if (h > 0) {
            // A failed measurement keeps the previous row height.
            itemHeight = h;
        }
        // Example: 40 px rows, 5 visible and no padding give 200; an exact spec replaces this
        // value and an at-most spec caps it.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        if (itemHeight == 0 && visibleItems > 0) {
            // Without a measurable item, the rows share the height evenly, e.g. 250 px exact over
            // 5 rows gives 50.
            itemHeight = height / visibleItems;
        }
        // The size may have changed, so rows are rebuilt at the new width on the next draw.
        itemsDirty = true;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0 || itemHeight == 0) {
            return;
        }
        buildItems(getWidth());
        int centre = getHeight() / 2;
        // Top of the current row inside itemsLayout, counted from the first row built.
        int currentTop = (currentItem - builtFirst) * itemHeight;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Example: view height 200, 40 px rows, current 5 and builtFirst 2 give currentTop 120 and
        // a shift of 100 - 20 - 120 = -40, so the current row lands at 80 to 120, the centre band,
        // before scrollingOffset moves it.
        canvas.translate(0, centre - itemHeight / 2 - currentTop + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // Drawn after restore, so the divider lines stay fixed while the rows move.
        canvas.drawLine(0, centre - itemHeight / 2, getWidth(), centre - itemHeight / 2, linePaint);
        canvas.drawLine(0, centre + itemHeight / 2, getWidth(), centre + itemHeight / 2, linePaint);
    }
}
