/*
 * Draws one stroked circle a page, centred in the view, and a filled circle at currentPage plus
 * pageOffset steps from the first. setViewPager attaches a page listener that updates those two
 * fields and an adapter observer that remeasures when the data changes. The page count is read
 * from the pager's adapter on each measure and draw.
 */
package com.cyvalia.common.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one a page, under a pager; the filled one marks the current page and slides
 * along as the pager scrolls.
 */
public class CirclePageIndicator extends View {

    private ViewPager viewPager;
    /**
     * The adapter the observer was registered on, kept so setViewPager unregisters from that same
     * instance even if the pager's adapter is later swapped.
     */
    private PagerAdapter observedAdapter;
    private int currentPage;
    /**
     * Fraction from 0 to 1 of the way toward the next page during a swipe.
     */
    private float pageOffset;
    private final float radius;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A new page count can change the width, so it remeasures before redrawing.
            requestLayout();
            invalidate();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position is the page on the left during a swipe, so position 1 with offset 0.5 puts
            // the fill midway between circles 1 and 2.
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Applied only when the pager's current item matches, and the offset is zeroed so the
            // fill snaps onto that circle.
            if (viewPager != null && viewPager.getCurrentItem() == position) {
                currentPage = position;
                pageOffset = 0f;
                invalidate();
            }
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 3dp; the ring's stroke is a third of it.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(0xFFCCCCCC);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF666666);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager and adapter first, so they stop updating this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        viewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(pageListener);
            observedAdapter = view.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(adapterObserver);
            }
            currentPage = view.getCurrentItem();
        }
        pageOffset = 0f;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Each circle's diameter plus a diameter's gap between neighbours; e.g. radius 6 px and 3
        // pages give 36 + 24 = 60, plus padding and 1.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * radius * 2)
                + getPaddingLeft() + getPaddingRight() + 1;
        int height = (int) (radius * 2 + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom() + 1;
        // resolveSize lets an exact or at-most spec override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Four radii step from centre to centre, a diameter plus the diameter gap that onMeasure
        // allows.
        float step = radius * 4;
        float total = (count - 1) * step;
        // Centres the row between the paddings, e.g. width 100, no padding, 3 pages of radius 6
        // give total 48 and startX 26.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, strokePaint);
        }
        float fillX = startX + (currentPage + pageOffset) * step;
        // Drawn after the rings so it covers the current one.
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }
}
