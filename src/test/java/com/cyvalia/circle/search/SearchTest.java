/*
 * Covers the circle search screen. Tapping a hot word or pressing enter in the edit field runs a
 * search whose circle and user results the test reads from the fragment's lists. The second test
 * first searches a word that finds nothing and checks both empty views. It then joins a found
 * circle as a fresh account, so the seeded members stay unchanged, and confirms the join through
 * the follow-check endpoint.
 */
package com.cyvalia.circle.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.R;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.circle.UserSearch;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** O08: searching circles and users from the hot words of the asset, and joining a found circle. */
public class SearchTest extends OldScreenTest {

    @Test
    public void hotWordSearchesCirclesAndUsers() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchFragment f = field(a, "fragment");
        LinearLayout rmd = (LinearLayout) a.findViewById(R.id.search_add_rmd_layout);
        assertEquals(2, rmd.getChildCount()); // five hot words, four a row
        TextView first = (TextView) rmd.getChildAt(0).findViewById(R.id.search_rmd1);
        // The first word of the first row comes from the hot-word asset.
        assertEquals("Lin Star", first.getText().toString());
        first.performClick();
        // The result layout becomes visible only once a search has returned, so it marks the end
        // of the search.
        waitUntil(() -> a.findViewById(R.id.search_result_layout).getVisibility() == View.VISIBLE);
        List<Circle> circles = field(f, "circleList");
        List<UserSearch> users = field(f, "userList");
        // The circle list's first entry is the circle named after the word, and the user list
        // holds one match.
        assertEquals("Lin Star Circle", circles.get(0).getCircleName());
        assertEquals(1, users.size());
    }

    @Test
    public void findsNothingForAnUnknownWordAndJoinsAFoundCircle() {
        String uid = newAccount().getUserInfo().getUid(); // in no circle; the seeded fans stay as they are
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchFragment f = field(a, "fragment");
        TextView edit = (TextView) a.findViewById(R.id.app_search_edit);
        // This word matches nothing, so both empty views must show alongside the result layout.
        edit.setText("zzqx");
        enter(edit);
        waitUntil(() -> a.findViewById(R.id.search_result_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_circle_no_data).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_user_no_data).getVisibility());

        edit.setText("Music");
        enter(edit);
        // The earlier search left circleList empty, so a non-empty list marks the second search's
        // arrival.
        waitUntil(() -> !OldScreenTest.<List<Circle>>field(f, "circleList").isEmpty());
        Circle music = OldScreenTest.<List<Circle>>field(f, "circleList").get(0);
        assertEquals("Music Corner", music.getCircleName());
        ListView list = (ListView) a.findViewById(R.id.search_circle_listview);
        // Row 0 is built straight from the list's adapter to reach its join button.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.search_circle_join).performClick();
        waitUntil(music::isJoin);
        // The follow check returns a map from circle id to a value; 1 for circle 11 confirms the
        // join on the server.
        assertEquals(1, call("GET", "/circle/v1/user/" + uid + "/follow/check?circle_id=11", null)
                .getAsJsonObject("data").get("11").getAsInt());
    }

    /** The enter key of the soft keyboard runs the search. */
    private static void enter(View edit) {
        // Only an up event for the enter key is dispatched; no down event is sent.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
