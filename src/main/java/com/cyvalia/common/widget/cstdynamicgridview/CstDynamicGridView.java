/*
 * Dragging revolves around dragPosition, the adapter position the lifted item currently holds, and
 * hoverBitmap, a snapshot of its cell that dispatchDraw paints at hoverLeft and hoverTop. On each
 * move, onTouchEvent shifts the snapshot by the finger's delta and asks moveTo about the cell
 * under the finger. moveTo swaps the items through the adapter and updates dragPosition, and
 * layoutChildren keeps that cell hidden after the grid refreshes. Cells swap only with a
 * CstBaseDynamicGridAdapter; with any other adapter the snapshot moves but no cells swap.
 * startEditMode should be called while the finger is still down, because the deltas start from the
 * point recorded at ACTION_DOWN.
 */
package com.cyvalia.common.widget.cstdynamicgridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose items can be dragged into a new order. startEditMode(position), called from a long
 * press, lifts that item: it follows the finger, and each cell it passes over swaps places with
 * it. Lifting the finger drops it and tells the drop listener.
 */
public class CstDynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDropListener onDropListener;
    private OnDragListener onDragListener;
    /**
     * Only stored and reported here; whether a drag is under way depends on dragPosition alone.
     */
    private boolean editMode;

    /**
     * INVALID_POSITION means no item is lifted.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap hoverBitmap;
    private float hoverLeft, hoverTop;
    private float lastX, lastY;
    /**
     * With alpha 200 of 255, the moving snapshot is partly see-through.
     */
    private final Paint hoverPaint = new Paint();

    public CstDynamicGridView(Context context) {
        super(context);
        hoverPaint.setAlpha(200);
    }

    public CstDynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hoverPaint.setAlpha(200);
    }

    public CstDynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hoverPaint.setAlpha(200);
    }

    public void setOnDropListener(OnDropListener l) {
        onDropListener = l;
    }

    public void setOnDragListener(OnDragListener l) {
        onDragListener = l;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode() {
        // Turns on edit mode without lifting any item.
        startEditMode(INVALID_POSITION);
    }

    /**
     * Enters edit mode and, for a valid position, lifts that item under the finger.
     */
    public void startEditMode(int position) {
        editMode = true;
        ListAdapter adapter = getAdapter();
        // Edit mode stays on even when no item gets lifted here.
        if (position < 0 || adapter == null || position >= adapter.getCount()) {
            return;
        }
        if (adapter instanceof CstBaseDynamicGridAdapter
                && !((CstBaseDynamicGridAdapter<?>) adapter).canReorder(position)) {
            return;
        }
        // Children are indexed from the first visible item, so an item scrolled off screen yields
        // null and is not lifted.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        dragPosition = position;
        // A cell with zero width or height gets no snapshot, so the drag goes ahead with nothing
        // drawn.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            hoverBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(hoverBitmap));
        }
        hoverLeft = view.getLeft();
        hoverTop = view.getTop();
        // The cell is hidden so that its empty slot shows under the snapshot.
        view.setVisibility(INVISIBLE);
        // Stops parents such as scroll views from taking over the gesture while the item is held.
        requestDisallowInterceptTouchEvent(true);
        if (onDragListener != null) {
            onDragListener.onDragStarted(position);
        }
        invalidate();
    }

    public void stopEditMode() {
        editMode = false;
        endDrag();
    }

    private void endDrag() {
        dragPosition = INVALID_POSITION;
        hoverBitmap = null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION) {
                    // Moving the finger from (100,200) to (130,190) shifts the snapshot 30 px
                    // right and 10 px up.
                    hoverLeft += ev.getX() - lastX;
                    hoverTop += ev.getY() - lastY;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // Over gaps between cells pointToPosition returns INVALID_POSITION, which
                    // moveTo ignores.
                    moveTo(pointToPosition((int) ev.getX(), (int) ev.getY()));
                    invalidate();
                    return true;
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also drops the item, so the drop listener runs in that case
                // too.
                if (dragPosition != INVALID_POSITION) {
                    endDrag();
                    if (onDropListener != null) {
                        onDropListener.onActionDrop();
                    }
                    // The press that lifted the item is not also a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void moveTo(int target) {
        ListAdapter adapter = getAdapter();
        // Hovering over the item's own cell does nothing, and neither does any move with an
        // adapter of another type.
        if (target == INVALID_POSITION || target == dragPosition || !(adapter instanceof CstBaseDynamicGridAdapter)) {
            return;
        }
        CstBaseDynamicGridAdapter<?> gridAdapter = (CstBaseDynamicGridAdapter<?>) adapter;
        if (!gridAdapter.canReorder(target)) {
            return;
        }
        int old = dragPosition;
        // dragPosition is updated before the swap, so the layout that follows the adapter's change
        // already hides the new cell. Dragging item 2 over cell 5 swaps items 2 and 5 rather than
        // shifting those between, and the held position becomes 5.
        dragPosition = target;
        gridAdapter.reorderItems(old, target);
        if (onDragListener != null) {
            onDragListener.onDragPositionsChanged(old, target);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The lifted item's cell stays empty wherever it has moved.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == dragPosition ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The snapshot is painted after the children, so it always lies on top of the cells.
        super.dispatchDraw(canvas);
        if (hoverBitmap != null) {
            canvas.drawBitmap(hoverBitmap, hoverLeft, hoverTop, hoverPaint);
        }
    }
}
