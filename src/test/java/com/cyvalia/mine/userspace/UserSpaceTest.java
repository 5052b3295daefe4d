/*
 * Tests the user-space screens against seeded server data. After logging in as a fan or a star,
 * tapping one's own avatar on the Mine tab must open FansSpaceActivity or StarSpaceActivity,
 * depending on Constant.isRoleAsFans, and DynamicActivity lists a user's posts. Posts are created
 * straight through call, with their content made unique by System.nanoTime, and are then found in
 * a ListView's adapter by exact content. The tests check that a delete button appears on one's own
 * posts and not on others', and confirm a deletion both in the list and with a server query.
 */
package com.cyvalia.mine.userspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.star.CircleActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.dynamic.DynamicActivity;
import com.cyvalia.mine.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A fan's space, a star's space and a user's post list. */
public class UserSpaceTest extends StandInTest {

    /** Logs in, opens the Mine tab and taps the own avatar: the space that JumpUtils.toUserSpace picks. */
    private static Activity ownSpace(String mobile, boolean fan) {
        // Logging out first means loginAs starts without a session. The role flag is set after
        // login, so it is in place when MainActivity builds.
        LoginUtils.logout();
        loginAs(mobile, "123456");
        Constant.isRoleAsFans = fan;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The Mine tab's view appears after the click is processed, so the test waits until the
        // avatar exists before tapping it.
        waitUntil(() -> main.findViewById(R.id.user_img) != null);
        main.findViewById(R.id.user_img).performClick();
        return next(main);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The JSON body is built by concatenation, so content must hold no quotes or backslashes. The
     * method returns the content it was given, not the server's post id.
     */
    private static String post(LoginBean me, String content) {
        call("POST", "/post/v1/fans/post/info?tk=" + me.getToken(),
                "{\"refer_id\":\"circle_10\",\"content\":\"" + content + "\"}");
        return content;
    }

    /**
     * Returns the first position whose item is a PostBean with exactly equal content, or -1. A
     * missing adapter counts as an empty list.
     */
    private static int row(ListView l, String content) {
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof PostBean && content.equals(((PostBean) o).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** The laid-out row view of a list position. */
    private static View rowView(ListView l, int position) {
        // setSelection scrolls the position into view and populateItems lays out the children. The
        // child index is then the position minus the first visible position.
        l.setSelection(position);
        shadowOf(l).populateItems();
        return l.getChildAt(position - l.getFirstVisiblePosition());
    }

    /** The fan's space shows profile and counts; its post row opens the list, where the owner deletes one. */
    @Test
    public void fanSpaceOpensOwnPostsAndOwnerDeletes() {
        LoginUtils.logout();
        LoginBean me = loginAs("13800000001", "123456");
        // The nanoTime suffixes keep posts from earlier tests, which stay in the same store, from
        // matching.
        String keep = post(me, "Keep post " + System.nanoTime());
        String drop = post(me, "Drop post " + System.nanoTime());
        Activity space = ownSpace("13800000001", true);
        assertTrue(space instanceof FansSpaceActivity);
        // The dynamic count leaves its zero label once the profile data has loaded.
        waitUntil(() -> !text(space, R.id.beans_fans_space_dynamic).equals("动态 (0)"));
        assertEquals("Xiao Mei", text(space, R.id.beans_fans_space_name));
        assertEquals(View.VISIBLE, space.findViewById(R.id.beans_fans_space_edit).getVisibility());

        space.findViewById(R.id.beans_fans_space_dynamic).performClick();
        Activity posts = next(space);
        assertTrue(posts instanceof DynamicActivity);
        ListView l = posts.findViewById(R.id.app_pull_listview_fragment_listview);
        waitUntil(() -> row(l, keep) >= 0 && row(l, drop) >= 0);
        View delete = rowView(l, row(l, drop)).findViewById(R.id.beans_dynamic_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.views1_cst_dialog_sure).performClick();
        // Deletion shows first as the row disappearing from the list. The server's own list for
        // this user is then checked for the dropped post.
        waitUntil(() -> row(l, drop) < 0);
        assertTrue(row(l, keep) >= 0);
        String listed = call("GET", "/post/v1/fans/user/" + me.getUserInfo().getUid() + "/post/list?tk=" + me.getToken(), null).toString();
        assertFalse(listed.contains(drop));
    }

    /** Another user's post list offers no delete. */
    @Test
    public void othersPostsHaveNoDelete() {
        LoginUtils.logout();
        // The owner posts with their own token; the session then switches to a different user who
        // views that list.
        LoginBean owner = loginAs("13800000002", "123456");
        String p = post(owner, "Theirs " + System.nanoTime());
        LoginUtils.logout();
        loginAs("13800000001", "123456");
        // Passing the owner's uid under key-id makes DynamicActivity list that user's posts
        // instead of the viewer's.
        Activity posts = Robolectric.buildActivity(DynamicActivity.class,
                new Intent().putExtra("key-id", owner.getUserInfo().getUid())).setup().get();
        ListView l = posts.findViewById(R.id.app_pull_listview_fragment_listview);
        waitUntil(() -> row(l, p) >= 0);
        // Others' rows hide the delete control as GONE, not INVISIBLE.
        assertEquals(View.GONE, rowView(l, row(l, p)).findViewById(R.id.beans_dynamic_item_delete).getVisibility());
    }

    /** The star's space shows the star, the fans count and the star's posts; the avatar opens the circle, edit opens Settings. */
    @Test
    public void starSpaceShowsPostsAndOpensCircleAndSettings() {
        LoginUtils.logout();
        LoginBean star = loginAs("13800000000", "123456");
        String one = post(star, "Star news " + System.nanoTime());
        String two = post(star, "Star more " + System.nanoTime());
        Activity space = ownSpace("13800000000", false);
        assertTrue(space instanceof StarSpaceActivity);
        ListView l = space.findViewById(R.id.app_pull_listview_fragment_listview);
        waitUntil(() -> row(l, one) >= 0 && row(l, two) >= 0);
        assertEquals("Lin Star", text(space, R.id.start_nick_name));
        assertTrue(text(space, R.id.fans_num).startsWith("粉丝数："));

        space.findViewById(R.id.star_img).performClick();
        Intent circle = shadowOf(space).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
        // The avatar opens the circle whose id is 10, the same circle the posts were created in.
        assertEquals("10", circle.getExtras().get("key-id"));

        space.findViewById(R.id.star_edit).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(space).getNextStartedActivity().getComponent().getClassName());
    }
}
