/*
 * Tests SlidingMenu set up as a right-side menu: opening and closing by method call, the open and
 * close listeners, a mode that disables the menu, and a swipe then tap sent through
 * dispatchTouchEvent. setUp measures and lays the menu out at 1080 by 1920, so offsets and touch
 * positions are real pixels.
 */
package com.cyvalia.common.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    private SlidingMenu menu;
    /**
     * Records open and close callbacks in order, so a test can check each fired once.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        menu = new SlidingMenu(RuntimeEnvironment.getApplication());
        menu.setContent(new FrameLayout(RuntimeEnvironment.getApplication()));
        menu.setSecondaryMenu(new FrameLayout(RuntimeEnvironment.getApplication()));
        // As MainActivity sets it up for a logged-in user.
        menu.setMode(SlidingMenu.RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // With a 720 offset on a 1080-wide menu, 1080 - 720 = 360 pixels of content stay visible
        // when the right menu is open.
        menu.setRightMenuOffset(720);
        menu.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                events.add("open");
            }
        });
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                events.add("close");
            }
        });
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
    }

    private void touch(int action, long time, float x) {
        // Down time 0 and y 500 are fixed; only action, event time and x vary between calls.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 500, 0);
        menu.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void menuOpensAndClosesByCallAndOnlyInAMenuMode() {
        // false means no animation, so the state changes at once.
        menu.showMenu(false);
        assertTrue(menu.isMenuShowing());
        menu.showContent(false);
        assertFalse(menu.isMenuShowing());
        assertEquals("[open, close]", events.toString());

        // Mode 3, used when logged out, opens no menu and closes an open one.
        menu.showMenu(false);
        // Switching to mode 3 while open closes the menu, and both show calls then do nothing.
        menu.setMode(3);
        assertFalse(menu.isMenuShowing());
        menu.showMenu(false);
        menu.showSecondaryMenu(false);
        assertFalse(menu.isMenuShowing());
    }

    @Test
    public void swipeLeftOpensTheRightMenuAndATapOnTheContentClosesIt() {
        long t = SystemClock.uptimeMillis();
        // A drag from x 900 to 300 over 1.5 seconds, 600 pixels leftward, opens the right menu.
        touch(MotionEvent.ACTION_DOWN, t, 900);
        touch(MotionEvent.ACTION_MOVE, t + 500, 700);
        touch(MotionEvent.ACTION_MOVE, t + 1000, 300);
        touch(MotionEvent.ACTION_UP, t + 1500, 300);
        assertTrue(menu.isMenuShowing()); // the right one: the only one of mode RIGHT

        // Idling the looper and calling computeScroll brings the menu to its open position before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        menu.computeScroll();
        // The content now shows only left of the open menu, at x 0 to 360.
        touch(MotionEvent.ACTION_DOWN, t + 2000, 100);
        touch(MotionEvent.ACTION_UP, t + 2100, 100);
        assertFalse(menu.isMenuShowing());
        assertEquals("[open, close]", events.toString());
    }
}
