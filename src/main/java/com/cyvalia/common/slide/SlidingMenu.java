/*
 * The current horizontal shift, offset, is the one value all movement goes through: applyOffset
 * moves the content by it, moves each menu by a scaled share of it, and shows a menu only while it
 * is uncovered. moveTo sets the state and either jumps there or starts the Scroller, which
 * computeScroll then follows frame by frame. A horizontal swipe is taken from the children in
 * onInterceptTouchEvent only when none of them can scroll that way; onTouchEvent then follows the
 * finger, and settle picks the final state.
 */
package com.cyvalia.common.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A content view above two menus: the menu on the left and the secondary menu on the right. The
 * mode says which of them may open; the content slides aside to show it, by finger or by call.
 * Any mode other than LEFT, RIGHT and LEFT_RIGHT opens neither.
 */
public class SlidingMenu extends ViewGroup {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    /**
     * Where a drag may open a closed menu: MARGIN only from a strip marginWidth wide at either
     * edge, FULLSCREEN anywhere, NONE never; an open menu can be dragged closed in every mode.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /**
     * state is the position the content rests at or is sliding to; offset is where it is right
     * now.
     */
    private static final int CLOSED = 0;
    private static final int LEFT_OPEN = 1;
    private static final int RIGHT_OPEN = 2;

    private static final int DURATION = 250;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout contentFrame;
    private final FrameLayout menuFrame;
    private final FrameLayout secondaryFrame;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private boolean fadeEnabled;
    private float behindScrollScale = 0.33f;
    /**
     * Zero or less means an open menu takes two thirds of the view width.
     */
    private int rightMenuOffset;

    private OnOpenListener secondaryOpenListener;
    private OnCloseListener closeListener;

    private int state = CLOSED;
    /** Horizontal shift of the content: positive shows the left menu, negative the right one. */
    private int offset;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * 48 dp in pixels, for example 144 at a density of 3.
     */
    private final int marginWidth;
    private VelocityTracker velocityTracker;
    /**
     * downX and downY mark where the gesture began; lastX is the last finger x already added to
     * offset during a drag.
     */
    private float downX, downY, lastX;
    private boolean dragging;
    private final Paint fadePaint = new Paint();

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuFrame = new FrameLayout(context);
        secondaryFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        // The content comes first, so lookups by id find its views before the menus' copies; it is
        // drawn and touched last, above the menus.
        addView(contentFrame);
        addView(menuFrame);
        addView(secondaryFrame);
        setChildrenDrawingOrderEnabled(true);
        menuFrame.setVisibility(INVISIBLE);
        secondaryFrame.setVisibility(INVISIBLE);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        fadePaint.setColor(0xFF000000);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Reverses the add order: the secondary menu is drawn first, then the menu, and the
        // content last.
        return childCount - 1 - i;
    }

    /* ------------------------------ views ------------------------------ */

    public void setContent(View view) {
        // Each frame holds one view: the previous content is removed and the new view fills the
        // frame.
        contentFrame.removeAllViews();
        contentFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return contentFrame.getChildCount() > 0 ? contentFrame.getChildAt(0) : null;
    }

    public void setMenu(int res) {
        // The frame is passed only so the inflated root gets layout params; setMenu replaces them
        // with match-parent ones.
        setMenu(LayoutInflater.from(getContext()).inflate(res, menuFrame, false));
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSecondaryMenu(int res) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, secondaryFrame, false));
    }

    public void setSecondaryMenu(View view) {
        secondaryFrame.removeAllViews();
        secondaryFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /* ------------------------------ settings ------------------------------ */

    /**
     * Closes whatever menu the new mode no longer allows.
     */
    public void setMode(int mode) {
        this.mode = mode;
        // For example, setMode(RIGHT) while the left menu is open jumps back to the content at
        // once, without animation, and calls the close listener.
        if ((state == LEFT_OPEN && !isLeftAllowed()) || (state == RIGHT_OPEN && !isRightAllowed())) {
            showContent(false);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    /**
     * How much the menu moves with the content: 0 keeps it still, 1 moves it alongside.
     */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        applyOffset();
    }

    /**
     * Width in px of an open menu, that is how far the content moves aside.
     */
    public void setRightMenuOffset(int offset) {
        rightMenuOffset = offset;
        // onMeasure reads this width, and onLayout then snaps an open menu to it.
        requestLayout();
    }

    public void setSecondaryOnOpenListner(OnOpenListener l) {
        secondaryOpenListener = l;
    }

    public void setOnCloseListener(OnCloseListener l) {
        closeListener = l;
    }

    private boolean isLeftAllowed() {
        return mode == LEFT || mode == LEFT_RIGHT;
    }

    private boolean isRightAllowed() {
        return mode == RIGHT || mode == LEFT_RIGHT;
    }

    private int getMenuWidth() {
        int width = getWidth();
        if (rightMenuOffset > 0) {
            // Clamped to the view width once the view is laid out: a width of 1080 with an offset
            // of 1500 gives 1080, and with an offset of 900 gives 900.
            return width > 0 ? Math.min(rightMenuOffset, width) : rightMenuOffset;
        }
        // A width of 1080 gives 720; before the first layout the width is 0, and so is the result.
        return width * 2 / 3;
    }

    /* ------------------------------ state ------------------------------ */

    public boolean isMenuShowing() {
        return state != CLOSED;
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        moveTo(CLOSED, animate);
    }

    /**
     * Opens the menu: the right one in RIGHT mode, else the left one.
     */
    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        // In LEFT_RIGHT mode this opens the left menu; showSecondaryMenu opens the right one.
        if (mode == RIGHT) {
            moveTo(RIGHT_OPEN, animate);
        } else if (isLeftAllowed()) {
            moveTo(LEFT_OPEN, animate);
        }
    }

    public void showSecondaryMenu() {
        showSecondaryMenu(true);
    }

    public void showSecondaryMenu(boolean animate) {
        if (isRightAllowed()) {
            moveTo(RIGHT_OPEN, animate);
        }
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    /**
     * The new state and its listener take effect at once; the content then slides to it.
     */
    private void moveTo(int newState, boolean animate) {
        // LEFT_OPEN puts the content at plus the menu width, RIGHT_OPEN at minus it, and CLOSED at
        // 0; for a 1080 px view that is 720, -720 or 0.
        int target = newState == LEFT_OPEN ? getMenuWidth() : newState == RIGHT_OPEN ? -getMenuWidth() : 0;
        // Stops a running slide, so the new one starts from where the content is now rather than
        // from the old target.
        scroller.forceFinished(true);
        // Jumps without animation when not asked to animate, before the first layout, or when the
        // content is already there.
        if (animate && getWidth() > 0 && target != offset) {
            scroller.startScroll(offset, 0, target - offset, 0, DURATION);
            invalidate();
        } else {
            setOffset(target);
        }
        if (newState != state) {
            state = newState;
            if (state == RIGHT_OPEN && secondaryOpenListener != null) {
                secondaryOpenListener.onOpen();
            } else if (state == CLOSED && closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Called while drawing; the invalidate keeps frames coming until the Scroller is done.
            setOffset(scroller.getCurrX());
            invalidate();
        }
    }

    private void setOffset(int x) {
        offset = x;
        applyOffset();
        invalidate();
    }

    private void applyOffset() {
        int menuWidth = getMenuWidth();
        contentFrame.setTranslationX(offset);
        // With a 720 px menu and a scale of 0.33, the menu sits about 238 px off to the left when
        // closed and at 0 when fully open; the secondary menu mirrors this from the right. A scale
        // of 1 moves a menu together with the content's edge.
        menuFrame.setTranslationX((offset - menuWidth) * behindScrollScale);
        secondaryFrame.setTranslationX((offset + menuWidth) * behindScrollScale);
        // Only the menu on the uncovered side is visible, so the other one neither draws nor
        // receives touches.
        menuFrame.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        secondaryFrame.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    /* ------------------------------ layout and drawing ------------------------------ */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A parent that sets no size limit gets 0 here, and the frames are then measured at 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int menuWidth = rightMenuOffset > 0 ? Math.min(rightMenuOffset, width) : width * 2 / 3;
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        menuFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), h);
        secondaryFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentFrame.layout(0, 0, width, height);
        menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), height);
        secondaryFrame.layout(width - secondaryFrame.getMeasuredWidth(), 0, width, height);
        // A menu opened before the first layout takes its full width now.
        offset = dragging || !scroller.isFinished() ? offset
                : state == LEFT_OPEN ? getMenuWidth() : state == RIGHT_OPEN ? -getMenuWidth() : offset;
        applyOffset();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Darkens a menu the less it is uncovered: with a 720 px menu and an offset of 360, open
        // is 0.5 and the alpha is 84 of 255; a fully open menu gets no shade.
        if (fadeEnabled && child != contentFrame && child.getVisibility() == VISIBLE) {
            int menuWidth = getMenuWidth();
            float open = menuWidth > 0 ? Math.min(1f, Math.abs(offset) / (float) menuWidth) : 1f;
            fadePaint.setAlpha((int) ((1f - open) * 0.66f * 255));
            float left = child.getLeft() + child.getTranslationX();
            canvas.drawRect(left, 0, left + child.getWidth(), getHeight(), fadePaint);
        }
        return result;
    }

    /* ------------------------------ touch ------------------------------ */

    private boolean isOnContent(float x) {
        // Uses the translation, so the test follows where the content is drawn rather than where
        // it was laid out.
        float left = contentFrame.getLeft() + contentFrame.getTranslationX();
        return x >= left && x < left + contentFrame.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep every touch while sliding is off or the mode allows no menu.
        if (!slidingEnabled || (!isLeftAllowed() && !isRightAllowed())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // While a menu is open, a touch on the uncovered content belongs to this view.
                return isMenuShowing() && isOnContent(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Takes the gesture from the children only when it is clearly horizontal, may move
                // a menu, and no child under the start point can scroll that way itself. downX
                // minus offset turns the screen x into content coordinates: with an offset of 720,
                // a touch at 800 is at 80 in the content.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(dx)
                        && !canScroll(contentFrame, (int) dx, (int) (downX - offset), (int) downY)) {
                    dragging = true;
                    // Restarting lastX here keeps the content from jumping by the slop distance on
                    // the first move.
                    lastX = ev.getX();
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean canStartDrag(float dx) {
        // An open menu may be dragged either way; onTouchEvent clamps the result.
        if (isMenuShowing()) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        // With a width of 1080 and a margin of 144, a drag starting at x 100 or 1000 may open a
        // menu, while one starting at 500 may not.
        if (touchModeAbove == TOUCHMODE_MARGIN
                && downX > marginWidth && downX < getWidth() - marginWidth) {
            return false;
        }
        return dx > 0 ? isLeftAllowed() : isRightAllowed();
    }

    /**
     * Whether a view under (x, y) inside v can itself scroll horizontally the way dx drags.
     */
    private boolean canScroll(View v, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are tried from the top-most down, in coordinates shifted by the group's
            // scroll and the child's position.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && x + group.getScrollX() >= child.getLeft() && x + group.getScrollX() < child.getRight()
                        && y + group.getScrollY() >= child.getTop() && y + group.getScrollY() < child.getBottom()
                        && canScroll(child, dx, x + group.getScrollX() - child.getLeft(),
                        y + group.getScrollY() - child.getTop())) {
                    return true;
                }
            }
        }
        // A rightward drag (dx > 0) asks whether the view can scroll back toward its start, hence
        // -dx; the content frame itself never counts, only the views inside it.
        return v != contentFrame && v.canScrollHorizontally(-dx);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch no child took is kept while it may still open or close a menu.
                return isMenuShowing() || canStartDrag(1) || canStartDrag(-1);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag can also start here when the down was not intercepted but no child
                // consumed it.
                if (!dragging && Math.abs(dx) > touchSlop && canStartDrag(dx)) {
                    dragging = true;
                }
                if (dragging) {
                    scroller.forceFinished(true);
                    // LEFT mode with a 720 px menu allows 0 to 720, so an offset of 700 plus a 50
                    // px move is held at 720.
                    int min = isRightAllowed() ? -getMenuWidth() : 0;
                    int max = isLeftAllowed() ? getMenuWidth() : 0;
                    // Each move adds only the distance since the previous event.
                    int x = offset + (int) (ev.getX() - lastX);
                    setOffset(Math.max(min, Math.min(max, x)));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    settle(velocity);
                } else if (isMenuShowing()) {
                    // A touch that never became a drag closes an open menu.
                    showContent(true);
                }
                dragging = false;
                return true;
        }
        return true;
    }

    /**
     * After a drag the content goes to the side the fling points to, or else to the nearer one.
     */
    private void settle(float velocity) {
        int half = getMenuWidth() / 2;
        // With a minimum fling speed of 50 px/s the threshold is 200. A 720 px menu at an offset
        // of 400 with no fling opens, while the same offset flung left at 300 px/s closes.
        int fling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 4;
        if (offset > 0) {
            boolean open = velocity > fling || (Math.abs(velocity) <= fling && offset > half);
            moveTo(open ? LEFT_OPEN : CLOSED, true);
        } else if (offset < 0) {
            boolean open = velocity < -fling || (Math.abs(velocity) <= fling && -offset > half);
            moveTo(open ? RIGHT_OPEN : CLOSED, true);
        } else {
            // An offset of 0 means the content is already in place, so the state is reset without
            // animation.
            moveTo(CLOSED, false);
        }
    }
}
