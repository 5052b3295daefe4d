/*
 * Places a panel and a content view by translation only. contentTop holds the content's offset
 * from the top, and applyPosition moves the content to it and pulls the panel up with it.
 * onInterceptTouchEvent takes a vertical drag once it passes the slop and canDrag allows it, then
 * onTouchEvent moves contentTop through setContentTop, which reports the ratio and any state
 * change to the listener. On release, release either fires a refresh and springs back to the
 * panel's height, or settles open or closed, animating through the Scroller that computeScroll
 * steps each frame. topHeight comes from the first layout, so drags depend on layout having run.
 */
package com.cyvalia.common.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A top panel (first child) above a content view (second child). Dragging the content up covers
 * the panel, dragging it down shows it again, and pulling it further down than the panel asks the
 * listener to refresh. The content takes the drag only while setTouchMode says its list stands at
 * its top and the listener agrees.
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface OnPanelListener {
        void onPanelStateChanged(PanelState panelState);

        /** ratio is the content's top over the panel's height: 0 collapsed, 1 expanded. */
        void onSliding(float ratio);

        void onRefresh();

        boolean isIntercept();

        void onCompleted();
    }

    /**
     * Length in ms of each settle animation that moveTo starts.
     */
    private static final int DURATION = 250;

    private OnPanelListener panelListener;
    private PanelState panelState = PanelState.EXPANDED;
    private boolean touchMode = true;
    /**
     * Set when a pull fires onRefresh and cleared only by onRefreshComplete; while it is set,
     * later pulls spring back without calling onRefresh again.
     */
    private boolean refreshing;

    /**
     * Content's downward offset in px: 0 covers the panel, topHeight shows it, and a pull can
     * reach topHeight plus refreshDistance.
     */
    private int contentTop;
    private int topHeight;
    /**
     * False until the first layout, so that layout places the content from panelState whatever the
     * panel's height is.
     */
    private boolean laidOut;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * 60dp in px; at density 2 this is 120 px, and half of it (60 px past the panel) is enough to
     * refresh.
     */
    private final int refreshDistance;
    private VelocityTracker velocityTracker;
    /**
     * downX and downY hold where the gesture began, for the slop tests; lastY holds the previous
     * event's y, for per-event steps.
     */
    private float downX, downY, lastY;
    private boolean dragging;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setonPanelListener(OnPanelListener listener) {
        this.panelListener = listener;
    }

    /**
     * Whether the content's list stands at its top, so that a drag may move the panel.
     */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * Ends a refresh that a pull started and tells the listener.
     */
    public void onRefreshComplete() {
        refreshing = false;
        if (panelListener != null) {
            panelListener.onCompleted();
        }
    }

    private View getTopView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getContentView();
        if (content != null) {
            // The content fills the whole layout, so it still does once the panel is covered.
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View topView = getTopView();
        int height = topView != null ? topView.getMeasuredHeight() : 0;
        if (!laidOut || height != topHeight) {
            topHeight = height;
            // After the first layout a new panel height moves the content only when expanded, so
            // it keeps sitting under the panel; collapsed stays at 0 and a mid-slide keeps its px.
            if (!laidOut || panelState == PanelState.EXPANDED) {
                contentTop = panelState == PanelState.COLLAPSED ? 0 : topHeight;
            }
            laidOut = true;
        }
        // Runs on every layout so a changed topHeight also shifts the panel.
        applyPosition();
    }

    private void applyPosition() {
        View topView = getTopView();
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(contentTop);
        }
        // E.g. topHeight 300 and contentTop 100 put the panel at -200, so its bottom edge meets
        // the content's top.
        if (topView != null) {
            // The panel goes up with the content and stays put when pulled past it.
            topView.setTranslationY(Math.min(0, contentTop - topHeight));
        }
    }

    private void setContentTop(int top) {
        contentTop = top;
        applyPosition();
        // The guard skips the ratio when the panel has no height; during a pull the ratio passes
        // 1, e.g. 360 / 300 = 1.2.
        if (panelListener != null && topHeight > 0) {
            panelListener.onSliding(contentTop / (float) topHeight);
        }
        // Any offset past the panel counts as SLIDING; the listener hears only changes of state,
        // not repeats.
        PanelState state = contentTop <= 0 ? PanelState.COLLAPSED
                : contentTop == topHeight ? PanelState.EXPANDED : PanelState.SLIDING;
        if (state != panelState) {
            panelState = state;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(state);
            }
        }
    }

    private void moveTo(int target, boolean anim) {
        // Stops a running animation so that its next frame cannot overwrite the new target.
        scroller.forceFinished(true);
        if (anim && target != contentTop) {
            // The Scroller's y carries contentTop; its x stays 0.
            scroller.startScroll(0, contentTop, 0, target - contentTop, DURATION);
            invalidate();
        } else {
            setContentTop(target);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs; each invalidate asks for the
        // next frame, and once it returns false the loop ends.
        if (scroller.computeScrollOffset()) {
            setContentTop(scroller.getCurrY());
            invalidate();
        }
    }

    private boolean canDrag(float dy) {
        if (getContentView() == null || !touchMode) {
            return false;
        }
        if (panelListener != null && !panelListener.isIntercept()) {
            return false;
        }
        // A null listener allows the drag; downward drags pass the final test, while upward ones
        // pass only when not collapsed, so a collapsed layout leaves upward swipes to the
        // content's list.
        return dy > 0 || panelState != PanelState.COLLAPSED;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded but never intercepted, so children still receive it.
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Taken only when the total move is mostly vertical and past the slop, e.g. slop
                // 16, dx 5, dy 20.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && canDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                    // Grabbing the content mid-animation hands its position to the finger.
                    scroller.forceFinished(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker a gesture, obtained lazily and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // A down arrives here only when no child took it; returning true keeps the rest of
                // the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A per-event step from lastY, unlike the total from downY used for the slop.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // With no child in the way, the drag starts here under the same slop and canDrag
                // tests as in onInterceptTouchEvent.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop && canDrag(ev.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) {
                    // Past the panel the pull is halved, up to the refresh distance.
                    if (contentTop >= topHeight && dy > 0) {
                        dy /= 2;
                    }
                    int top = (int) (contentTop + dy);
                    // E.g. topHeight 300, refreshDistance 120, contentTop 415 and a 20 px move
                    // halved to 10 give 425, clamped to 420.
                    setContentTop(Math.max(0, Math.min(topHeight + refreshDistance, top)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; a positive value means downward.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    release(velocity);
                }
                dragging = false;
                return true;
        }
        return true;
    }

    private void release(float velocity) {
        // E.g. topHeight 300, refreshDistance 120, a release at 370 is 70 px past the panel, at
        // least 60, so it refreshes; either way the content springs back to 300.
        if (contentTop > topHeight) {
            if (contentTop - topHeight >= refreshDistance / 2 && !refreshing) {
                refreshing = true;
                if (panelListener != null) {
                    panelListener.onRefresh();
                }
            }
            moveTo(topHeight, true);
            return;
        }
        int fling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 4;
        // A fast fling decides by its direction; otherwise the halfway point does, e.g. with
        // topHeight 300 a slow release at 160 expands and one at 140 collapses.
        boolean expand = Math.abs(velocity) > fling ? velocity > 0 : contentTop > topHeight / 2;
        moveTo(expand ? topHeight : 0, true);
    }
}
