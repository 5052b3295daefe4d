/*
 * Builds a PullListView with a two-item adapter and both pull directions on, and lays it out at
 * 480 by 800 so it can work out its visible rows. Each pull callback is recorded with the page
 * number the list reports at that moment. The tests then feed it page counts and success or
 * failure results the way a loading screen would, and compare the recorded pulls and the footer
 * state.
 */
package com.cyvalia.common.widget.pulllistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging rules the pull-to-refresh lists rest on: load-more walks the pages up to the total
 * and stops there, a failed page is asked again, and a pull down starts over at page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

    private PullListView listView;
    private final List<String> pulls = new ArrayList<>();

    @Before
    public void setUp() {
        listView = new PullListView(RuntimeEnvironment.getApplication(), null);
        listView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        listView.setPullDownEnable(true);
        listView.setPullUpEnable(true);
        listView.setPullListener(new PullListView.PullListViewPullListener() {
            @Override
            public void onPullUp() {
                pulls.add("up" + listView.getPageNo());
            }

            @Override
            public void onPullDown() {
                pulls.add("down" + listView.getPageNo());
            }
        });
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
    }

    /** The list is short, so its end is on screen whenever scrolling stops. */
    private void scrollToEnd() {
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadMoreStopsAtTheTotal() {
        // 45 items at 20 a page: the first onSuccessed finishes page 1, the loop's first two
        // scrolls ask for pages 2 and 3, and the last two find no page left, so only two pulls are
        // recorded and the footer shows finish.
        listView.onCalculatePageCount(45, 20); // 3 pages
        listView.onSuccessed();
        for (int i = 0; i < 4; i++) {
            scrollToEnd();
            listView.onSuccessed();
        }
        assertEquals("[up2, up3]", pulls.toString());
        assertEquals(PullListViewFooter.STATUS_FINISH, listView.getFooterStatus());
    }

    @Test
    public void failedPageIsAskedAgainAndPullDownStartsOver() {
        listView.onCalculatePageCount(60, 20);
        listView.onSuccessed();
        scrollToEnd();
        // After the failure the page number stays at 1, so the next scroll asks for page 2 again,
        // and that retry does not mark the list for clearing.
        listView.onFaliured();
        assertEquals(1, listView.getPageNo());
        assertEquals(PullListViewFooter.STATUS_ERROR, listView.getFooterStatus());
        scrollToEnd();
        assertFalse(listView.isClearList());
        listView.onSuccessed();

        // onAutoPullDown reports page 1 to the listener and marks the list to be cleared, as a
        // refresh from the top.
        listView.onAutoPullDown();
        assertTrue(listView.isPullDowning());
        assertTrue(listView.isClearList());
        listView.onSuccessed();
        assertEquals("[up2, up2, down1]", pulls.toString());
        assertEquals(PullListViewFooter.STATUS_NORMAL, listView.getFooterStatus());
    }
}
