/*
 * Runs the Find tab inside a full MainActivity against the server at PORT, whose Store the test
 * edits directly to add circles and count memberships. openFind selects the tab and idles the main
 * looper. listOf finds a fragment's pull list by class, and the other helpers read items and build
 * row views from that list's adapter. Each test clicks a row and checks either the next started
 * activity's intent or the membership records in the store.
 */
package com.cyvalia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.star.CircleActivity;
import com.cyvalia.common.video.VideoActivity;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.circle.CircleRankBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.login.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** The Find tab: exclusive video posts, the circle ranking, follow and unfollow from a row. */
public class FindTabTest extends StandInTest {

    /**
     * StandInServer.start runs on each call and its store is returned; any exception is rethrown
     * unchecked so the static helpers need no throws clause.
     */
    private static Store store() {
        try {
            return StandInServer.start(PORT).store();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A circle of this test's own, so that follow counts of the seeded ones stay as they were. */
    static String addCircle(String name, int members) {
        JsonObject c = new JsonObject();
        c.addProperty("circle_name", name);
        c.addProperty("avatar", BASE + "/image/f/circle.png");
        c.addProperty("cover", BASE + "/image/f/cover.png");
        c.addProperty("content", name + " intro");
        c.add("stars", new JsonArray());
        c.add("admins", new JsonObject());
        // The add is given the key field circle_id and its result is read for the id the new
        // circle received; member records are added with no key field.
        String cid = store().add("circles", c, "circle_id").get("circle_id").getAsString();
        for (int i = 0; i < members; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("cid", cid);
            // Each member pairs the circle id with a uid of "9" plus the loop index, so 30 members
            // give uids 90 through 929.
            m.addProperty("uid", "9" + i);
            store().add("members", m, null);
        }
        return cid;
    }

    private static MainActivity openFind() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_find).performClick();
        // Idling the main looper lets the work posted by the tab click run before the fragment
        // list is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView listOf(MainActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                // Returns the list of the first fragment of that class; the test fails if no such
                // fragment is attached.
                return f.getView().findViewById(R.id.app_pull_listview_fragment_listview);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static <T> List<T> rows(ListView lv, Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            if (cls.isInstance(lv.getItemAtPosition(i))) {
                out.add(cls.cast(lv.getItemAtPosition(i)));
            }
        }
        return out;
    }

    private static int positionOfCircle(ListView lv, String cid) {
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            // Square rows hold a CircleRankBean and exclusive rows a PostBean; both are unwrapped
            // to their circle, so one lookup serves both lists, and -1 means no row has that
            // circle.
            CircleInfoBean c = o instanceof CircleRankBean ? ((CircleRankBean) o).getCircleInfo()
                    : o instanceof PostBean ? ((PostBean) o).getCircle() : null;
            if (c != null && cid.equals(c.getCircleId())) {
                return i;
            }
        }
        return -1;
    }

    private static View rowView(ListView lv, int position) {
        // A fresh row view is built from the adapter on each call, so clicks and text reads use
        // the current data for that position.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void exclusiveListsVideoPostsAndOpensTheirCircleAndVideo() {
        loginAs("13800000001", "123456");
        MainActivity activity = openFind();
        ListView lv = listOf(activity, ExclusiveFragment.class);
        // Waits until at least two posts are shown, and every post row must carry a video.
        waitUntil(() -> rows(lv, PostBean.class).size() >= 2);
        assertTrue(rows(lv, PostBean.class).stream().allMatch(p -> !p.getVideos().isEmpty()));

        int pos = -1; // the seeded rehearsal video of circle 12
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) instanceof PostBean && "25".equals(((PostBean) lv.getItemAtPosition(i)).getPostId())) {
                pos = i;
            }
        }
        View row = rowView(lv, pos);
        assertTrue(((TextView) row.findViewById(R.id.exclusive_item_star_name)).getText().toString().startsWith("Debut Stage"));
        // The image click opens the video screen with id 32, while a click on the row itself opens
        // its circle, read back from the key-bean parcel.
        row.findViewById(R.id.exclusive_item_img).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("32", video.getStringExtra("key-id"));

        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("12", ((CircleInfoBean) circle.getParcelableExtra("key-bean")).getCircleId());
    }

    @Test
    public void squareRanksCirclesByFansAndOpensOne() {
        loginAs("13800000001", "123456");
        String big = addCircle("Square Big", 30);
        String small = addCircle("Square Small", 1);
        MainActivity activity = openFind();
        activity.findViewById(R.id.find_top_right_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView lv = listOf(activity, SquareFragment.class);
        // positionOfCircle returns -1 until the small circle's row is loaded, so the wait ends
        // once it is listed.
        waitUntil(() -> positionOfCircle(lv, small) > 0);
        int bigPos = positionOfCircle(lv, big);
        // Fans order the list: the 30-member circle must come before seeded circle 10, and that
        // one before the one-member circle.
        assertTrue(bigPos < positionOfCircle(lv, "10"));
        assertTrue(positionOfCircle(lv, "10") < positionOfCircle(lv, small));
        assertTrue(((TextView) rowView(lv, bigPos).findViewById(R.id.square_item_star_name)).getText().toString().startsWith("Square Big"));

        lv.performItemClick(null, bigPos, lv.getItemIdAtPosition(bigPos));
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(big, ((CircleInfoBean) circle.getParcelableExtra("key-bean")).getCircleId());
    }

    @Test
    public void followAndUnfollowFromARowAreSavedOnTheServer() {
        loginAs("13800000001", "123456");
        // A new circle keeps the membership counts below free of seeded data.
        String cid = addCircle("Follow Me", 40);
        MainActivity activity = openFind();
        activity.findViewById(R.id.find_top_right_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView lv = listOf(activity, SquareFragment.class);
        waitUntil(() -> positionOfCircle(lv, cid) > 0);
        int pos = positionOfCircle(lv, cid);
        CircleInfoBean circle = ((CircleRankBean) lv.getItemAtPosition(pos)).getCircleInfo();
        assertFalse(circle.isFocus());

        // The follow goes through the server; the test waits for the bean's focus flag, then
        // checks the store holds one membership for uid 1002 and the rebuilt row shows the
        // followed label.
        rowView(lv, pos).findViewById(R.id.square_item_focus).performClick();
        waitUntil(circle::isFocus);
        assertEquals(1, store().count("members", "cid", cid, "uid", "1002"));
        assertEquals("已关注", ((TextView) rowView(lv, pos).findViewById(R.id.square_item_focus)).getText().toString());

        // A second click on the same row undoes the follow and removes the membership again.
        rowView(lv, pos).findViewById(R.id.square_item_focus).performClick();
        waitUntil(() -> !circle.isFocus());
        assertEquals(0, store().count("members", "cid", cid, "uid", "1002"));
    }

    @Test
    public void loggedOutFollowOpensLogin() {
        LoginUtils.logout();
        String cid = addCircle("Login First", 50);
        MainActivity activity = openFind();
        activity.findViewById(R.id.find_top_right_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView lv = listOf(activity, SquareFragment.class);
        waitUntil(() -> positionOfCircle(lv, cid) > 0);
        // Clearing the activities started so far makes the next read return the one started by
        // this click.
        shadowOf(activity).clearNextStartedActivities();
        rowView(lv, positionOfCircle(lv, cid)).findViewById(R.id.square_item_focus).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, store().count("members", "cid", cid, "uid", "1002"));
    }
}
