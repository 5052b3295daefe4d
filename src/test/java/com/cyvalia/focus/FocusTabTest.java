/*
 * Drives the Focus tab of MainActivity under Robolectric against the local server that
 * StandInServer runs. Tests put video posts straight into its "topics" store, build the activity,
 * and then wait for the header and pull list to show what the server holds. The helpers find the
 * FocusListFragment among the support fragments and read PostBean rows out of its ListView,
 * skipping any item that is not a PostBean. Each test logs in or out first, because the tab's
 * content and the menu icon's target both depend on login state.
 */
package com.cyvalia.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.specific.SpecificActivity;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.widget.FocusVideoView;
import com.cyvalia.common.widget.pulllistview.PullListView;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.login.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The Focus tab: the followed circles' video posts, the header player and "see all". */
public class FocusTabTest extends StandInTest {

    /**
     * Scans every fragment the support manager holds and fails the test instead of returning null,
     * so the callers' getView never runs on a missing fragment.
     */
    private static Fragment focusList(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FocusListFragment) {
                return f;
            }
        }
        throw new AssertionError("no focus list");
    }

    /**
     * Walks every adapter position, headers included, and keeps only PostBean items, so the
     * returned list is indexed by post and not by list position.
     */
    private static List<PostBean> rows(ListView lv) {
        List<PostBean> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) instanceof PostBean) {
                out.add((PostBean) lv.getItemAtPosition(i));
            }
        }
        return out;
    }

    /**
     * Returns the raw ListView position with headers counted, which is what performItemClick
     * needs; a post id that is not in the list fails the test.
     */
    private static int positionOf(ListView lv, String postId) {
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof PostBean && postId.equals(((PostBean) o).getPostId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + postId);
    }

    /** A video post put straight into the stand-in (the app itself posts no videos). */
    private static String addVideoPost(String uid, String cid, String content) {
        // A single video entry is enough; the header player builds its HLS path from video_id,
        // which the second test checks as a path ending in "/nmms/hls/31.m3u8".
        JsonObject video = new JsonObject();
        video.addProperty("video_id", "31");
        video.addProperty("cover_image", BASE + "/image/f/video.png");
        JsonArray videos = new JsonArray();
        videos.add(video);
        JsonObject t = new JsonObject();
        t.addProperty("type", 0);
        t.addProperty("uid", uid);
        t.addProperty("cid", cid);
        t.addProperty("title", "");
        t.addProperty("content", content);
        t.add("images", new JsonArray());
        t.add("videos", videos);
        try {
            // add stores the topic and returns the stored object with its generated "topic_id",
            // which becomes the new post's id; checked exceptions are rethrown unchecked so the
            // tests need no throws clause.
            return StandInServer.start(PORT).store().add("topics", t, "topic_id").get("topic_id").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void feedRefreshesWithTheNewestPostOnTopAndARowOpensItsDetail() {
        loginAs("13800000002", "123456"); // member of circles 10 and 12
        // Seeded before the activity exists, so this post is what the first load returns.
        addVideoPost("1003", "12", "Older rehearsal clip");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullListView lv = focusList(activity).getView().findViewById(R.id.app_pull_listview_fragment_listview);
        TextView intro = activity.findViewById(R.id.focus_fragment_header_intro);
        // The header intro shows the content of the newest video post, so this text is how the
        // test knows the first load has finished.
        waitUntil(() -> intro.getText().toString().equals("Older rehearsal clip"));
        assertFalse(rows(lv).isEmpty());

        // A post added after the first load shows up only once the list refreshes, and
        // onPullDownNoHeader starts that refresh.
        String fresh = addVideoPost("1001", "10", "Fresh studio clip");
        lv.onPullDownNoHeader();
        waitUntil(() -> intro.getText().toString().equals("Fresh studio clip"));
        assertEquals("Lin Star", ((TextView) activity.findViewById(R.id.focus_fragment_header_name)).getText().toString());
        List<PostBean> rows = rows(lv);
        // The fresh post goes to the header and not into the rows, so the older post stays at row
        // 0 after the refresh.
        assertTrue(rows.stream().noneMatch(p -> p.getPostId().equals(fresh)));
        assertEquals("Older rehearsal clip", rows.get(0).getContent());

        // rows.get(0) is an index among posts; positionOf turns it into the list position that
        // counts any header rows.
        int pos = positionOf(lv, rows.get(0).getPostId());
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the whole PostBean under "key-bean", so matching ids shows that
        // the clicked post was the one opened.
        PostBean opened = next.getParcelableExtra("key-bean");
        assertEquals(rows.get(0).getPostId(), opened.getPostId());
    }

    @Test
    public void headerVideoPlaysAfterTheMobileDataPromptAndSeeAllSwitchesToFind() {
        loginAs("13800000002", "123456");
        addVideoPost("1001", "10", "Video for the header");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FocusVideoView video = activity.findViewById(R.id.focus_fragment_header_video);
        TextView intro = activity.findViewById(R.id.focus_fragment_header_intro);
        waitUntil(() -> intro.getText().toString().equals("Video for the header"));
        // The video path is set after the intro text, so a second wait is needed before the path
        // can be read.
        waitUntil(() -> shadowOf(video).getVideoPath() != null);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/nmms/hls/31.m3u8"));

        activity.findViewById(R.id.focus_fragment_header_play).performClick();
        // Play first opens a dialog, and the video starts only once that dialog's confirm button
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
        assertTrue(video.isPlaying());
        // While the video plays, the header's see-all view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.focus_fragment_header_alllook).getVisibility());
        activity.findViewById(R.id.focus_fragment_header_layout).performClick();
        assertFalse(video.isPlaying());

        activity.findViewById(R.id.focus_fragment_footer_layout).performClick();
        // The tab switch runs through the main looper, so it is idled before the Find tab's
        // checked state is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((CheckedTextView) activity.findViewById(R.id.main_tab_find)).isChecked());
    }

    @Test
    public void loggedOutTheMenuIconOpensLogin() {
        LoginUtils.logout();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears what was started during setup, so getNextStartedActivity returns only what the
        // menu click starts.
        shadowOf(activity).clearNextStartedActivities();
        View focus = activity.findViewById(R.id.home_fragment_replace);
        focus.findViewById(R.id.main_base_fragment_topbanner).findViewById(R.id.views1_top_banner_right_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
