package com.cyvalia.common.widget.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.specific.SpecificActivity;
import com.cyvalia.circle.specific.SpecificActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class SimplePhotosActivityTest extends StandInTest {

    @Test
    public void tappedGridImageOpensPagerAtItAndTapCloses() {
        SpecificActivity detail = Robolectric.buildActivity(SpecificActivity.class,
                new Intent().putExtra("key-id", "20")).setup().get();
        waitUntil(() -> detail.findViewById(R.id.specific_header_img_layout) != null);
        ViewGroup grid = detail.findViewById(R.id.specific_header_img_layout);
        waitUntil(() -> grid.getChildCount() >= 2);
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimplePhotosActivity.class.getName(), open.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<String> urls = (List<String>) open.getSerializableExtra("key-list");
        assertEquals(2, urls.size());

        SimplePhotosActivity photos = Robolectric.buildActivity(SimplePhotosActivity.class, open).setup().get();
        ViewPager pager = SpecificActivityTest.find(photos.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        ImageView shown = SpecificActivityTest.find(pager, ImageView.class);
        waitUntil(() -> shown.getDrawable() != null);

        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(photos.isFinishing());
    }
}
