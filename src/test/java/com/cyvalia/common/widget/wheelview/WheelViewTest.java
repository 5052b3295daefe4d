/*
 * Exercises WheelView with ten text items and five visible rows at a 300-pixel width, logging
 * changing and scroll callbacks into one list so each test can check their order. Touches go
 * straight to onTouchEvent with chosen times and heights. settle alternates looper time with
 * computeScroll to play the scroll animation through.
 */
package com.cyvalia.common.widget.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvalia.common.widget.wheelview.adapters.AbstractWheelTextAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel;
    private final List<String> events = new ArrayList<String>();
    private int itemHeight;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        wheel = new WheelView(context);
        wheel.setVisibleItems(5);
        wheel.setAdapter(new AbstractWheelTextAdapter(context, 0) {
            @Override
            public int getItemsCount() {
                return 10;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return "item " + index;
            }
        });
        wheel.setOnWheelChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.setOnScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished at " + w.getCurrentItem());
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // One fifth of the measured height is taken as a row's height, since five rows are
        // visible; the drags below are sized in rows.
        itemHeight = wheel.getMeasuredHeight() / 5;
    }

    private void touch(int action, long time, float y) {
        // Down time and meta state are 0 and x stays at 150, the middle of the width, so only y
        // and the event time change.
        MotionEvent event = MotionEvent.obtain(0, time, action, 150, y, 0);
        wheel.onTouchEvent(event);
        event.recycle();
    }

    /** Runs the wheel's animation to its end. */
    private void settle() {
        // Fifty 20 ms steps give one second of looper time for the scroll to end.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            wheel.computeScroll();
        }
    }

    @Test
    public void dragPicksTheItemThatStopsInTheMiddle() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 200);
        // Two and a half rows up, slowly: the wheel turns to item 2 and settles on 3.
        touch(MotionEvent.ACTION_MOVE, t + 1000, 200 - itemHeight * 5 / 2 - 2);
        touch(MotionEvent.ACTION_UP, t + 2000, 200 - itemHeight * 5 / 2 - 2);
        settle();
        assertEquals(3, wheel.getCurrentItem());
        // The change from 0 to 2 comes during the drag and 2 to 3 while settling, both between the
        // start and finish callbacks.
        assertEquals("[started, 0>2, 2>3, finished at 3]", events.toString());
    }

    @Test
    public void wheelStopsAtItsEndsAndIgnoresItemsItHasNot() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 100);
        // Three rows down from item 0 would pass the first item, so the wheel ends where it began.
        touch(MotionEvent.ACTION_MOVE, t + 1000, 100 + itemHeight * 3);
        touch(MotionEvent.ACTION_UP, t + 2000, 100 + itemHeight * 3);
        settle();
        assertEquals(0, wheel.getCurrentItem());

        // Ten is past the last index of the ten-item adapter; the call leaves the item as it was
        // and logs no change.
        wheel.setCurrentItem(10);
        assertEquals(0, wheel.getCurrentItem());
        // A set item counts at once, animated or not, as a picked one.
        wheel.setCurrentItem(9, true);
        assertEquals(9, wheel.getCurrentItem());
        // The drag logs start and finish without a change, while the animated set logs 0>9 before
        // any scrolling is reported.
        assertEquals("[started, finished at 0, 0>9]", events.toString());
    }
}
