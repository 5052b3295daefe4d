/*
 * Paints a copy of the current section's header row over the top edge after the list has drawn its
 * rows. dispatchDraw walks back from the top row to the nearest row whose view type the adapter
 * marks as pinned. It builds that row through getView with no recycled view, then measures and
 * lays it out to the padded width. The copy is cached with its position and rebuilt only when the
 * section changes or a data change resets the position to -1. The copy is only drawn, never added
 * as a child, so it receives no touches. Adapters that do not implement PinnedSectionListAdapter
 * leave the list drawing as a plain ListView.
 */
package com.cyvalia.common.widget.pulllistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section header of the rows on screen pinned to its top; the next
 * section header pushes it up as it arrives. The adapter tells which view types are headers.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * pinnedView holds the cached copy, and pinnedPosition is the adapter position it was built
     * from, or -1 when none is valid.
     */
    private View pinnedView;
    private int pinnedPosition = -1;
    private PinnedSectionListAdapter pinnedAdapter;

    /**
     * Any data change may leave the copy showing stale content, so it is marked for rebuilding on
     * the next draw.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle == 0 ? android.R.attr.listViewStyle : defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter so its changes no longer reset the cache.
        if (pinnedAdapter != null) {
            pinnedAdapter.unregisterDataSetObserver(observer);
        }
        // Checks the adapter as passed in, before ListView wraps it for header views.
        pinnedAdapter = adapter instanceof PinnedSectionListAdapter
                ? (PinnedSectionListAdapter) adapter : null;
        if (pinnedAdapter != null) {
            pinnedAdapter.registerDataSetObserver(observer);
        }
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(int position) {
        // Callers must have a non-null pinnedAdapter.
        return pinnedAdapter.isItemViewTypePinned(pinnedAdapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedAdapter == null) {
            return;
        }
        int headers = getHeaderViewsCount();
        // The visible position counts ListView header views, so a negative result means one of
        // those is at the top. For example, 2 header views with first visible 5 gives adapter row
        // 3.
        int first = getFirstVisiblePosition() - headers; // adapter position of the top row
        int count = pinnedAdapter.getCount();
        if (first < 0 || first >= count || getChildCount() == 0) {
            return;
        }
        int section = first;
        // Walks back to the section start. If rows 0 and 5 are headers and row 3 is at the top,
        // the section is 0. With no header at or above the top row, nothing is pinned.
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        // A header row that is itself on screen at the top needs no copy.
        if (section == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = pinnedAdapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Width is forced to the padded list width; height may grow up to the list's height.
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        int offset = 0;
        // The next header on screen pushes the pinned one up.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= count) {
                break;
            }
            if (isPinned(position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                // With a copy 40 high and the next header's top at 25, offset is -15. The copy
                // moves up 15 so its bottom meets that header. At 40 or more, offset stays 0.
                if (top < pinnedView.getHeight()) {
                    offset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        int save = canvas.save();
        // Clips from the top padding down to the shifted copy's bottom, so the part pushed above
        // the padding is hidden.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getPaddingTop() + pinnedView.getHeight() + offset);
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        // Undoes the clip and translate so nothing drawn later is affected.
        canvas.restoreToCount(save);
    }

    public interface PinnedSectionListAdapter extends ListAdapter {
        /** Whether rows of this view type are section headers. */
        boolean isItemViewTypePinned(int viewType);
    }
}
