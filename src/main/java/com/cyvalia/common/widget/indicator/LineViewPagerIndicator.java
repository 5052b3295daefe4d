/*
 * Builds a LinearLayout of equally weighted TextView tabs in setTabItemTitles, and dispatchDraw
 * paints a line one tab wide at position plus offset tab widths from the left. setViewPager
 * attaches an internal pager listener that updates position and offset during a swipe, recolours
 * the tabs through highlight on selection, and then passes each callback on to the optional
 * PageChangeListener. Titles and pager may be set in either order, since both end by calling
 * highlight with the stored position.
 */
package com.cyvalia.common.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;

import java.util.List;

/**
 * Equal-width title tabs over a pager with a line under the current one that follows the swipe.
 * Tapping a title pages there.
 */
public class LineViewPagerIndicator extends LinearLayout {

    /**
     * Receives each of the pager's callbacks after the indicator has handled it.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private ViewPager viewPager;
    private PageChangeListener pageChangeListener;
    /**
     * The page on the left during a swipe; offset is the fraction from 0 to 1 toward the next one.
     */
    private int position;
    private float offset;
    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private final int selectedColor;
    private final int normalColor;

    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
            position = pos;
            offset = positionOffset;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(pos, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int pos) {
            // Colours change only on selection, while the line follows every scroll step.
            highlight(pos);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(pos);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LineViewPagerIndicator(Context context) {
        this(context, null);
    }

    public LineViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clears the will-not-draw flag a ViewGroup starts with.
        setWillNotDraw(false);
        // 2dp rounded to the nearest px, e.g. density 1.5 gives 3 + 0.5 = 3.5, cut to 3.
        lineHeight = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        selectedColor = context.getResources().getColor(R.color.app_main);
        normalColor = context.getResources().getColor(R.color.tv_dark);
        linePaint.setColor(selectedColor);
    }

    public void setTabItemTitles(List<String> titles) {
        // Rebuilds all tabs; a null list leaves none, and then no line is drawn.
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(normalColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // Goes through the pager, whose selection callback then recolours the
                        // tabs.
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Recolours the new tabs from the stored position, so setViewPager may have run before
        // titles existed.
        highlight(position);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Binds the pager and marks the tab at pos as the current one.
     */
    public void setViewPager(ViewPager pager, int pos) {
        // Stops the previous pager from driving this view before binding the new one.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pagerListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pagerListener);
        }
        position = pos;
        offset = 0f;
        highlight(pos);
    }

    private void highlight(int pos) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == pos ? selectedColor : normalColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the line lies over the tabs.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        // E.g. width 400 with 4 tabs gives 100 px each; position 1 with offset 0.25 puts the line
        // at 125 to 225.
        float left = (position + offset) * tabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
