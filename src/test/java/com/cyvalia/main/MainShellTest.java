/*
 * Runs the logged-in main screen through the base class's store(), login and launch helpers. One
 * test opens the right-hand menu and walks the back button through closing it, a warning toast and
 * an exit caught by a temporary security manager. Another seeds an unread message and checks both
 * dots. The last checks that the menu lists exactly the circles the user belongs to, and that it
 * opens the one tapped.
 */
package com.cyvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.cyvalia.AppTestBase;
import com.cyvalia.R;
import com.cyvalia.circle.star.CircleActivity;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The main screen's right-hand menu of followed circles, its dots and leaving it. */
public class MainShellTest extends AppTestBase {

    /** The Focus tab's icon opens the right menu, back closes it; back warns, back again leaves. */
    @Test
    public void menuAndBackTwice() throws Exception {
        // The restart after loginAs is what lets the app start with the saved login, the same
        // order StartJobsTest relies on.
        loginAs("13800000001", "123456");
        reopen();
        MainActivity main = launch(MainActivity.class).get();
        tap(find(main.findViewById(R.id.main_layout), R.id.app_top_banner_right_image));
        assertTrue(main.sm.isMenuShowing());
        main.onBackPressed();
        // Gives the menu time to slide shut before its state is read.
        idle(500);
        assertFalse(main.sm.isMenuShowing());

        // Counted before the press, so the check is relative to any toasts shown earlier.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // Makes System.exit throw instead of ending the test JVM; checkPermission is left empty so
        // every other permission check passes and only the exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the second back should leave");
        } catch (SecurityException exit) {
            // The message carries the exit status, so this proves the app exits with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so later tests run without the manager even when an assertion
            // fails.
            System.setSecurityManager(null);
        }
    }

    /**
     * On resume, an unread message dots the Msg tab, and posts not yet seen in a followed
     * circle dot the Focus tab's menu icon.
     */
    @Test
    public void unreadDotsWhenLoggedIn() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("to", "1003");
        message.addProperty("msg_type", 5);
        message.addProperty("from", "1002");
        message.addProperty("ref", "");
        message.addProperty("comment", "");
        message.addProperty("content", "关注了你");
        message.addProperty("read", 0);
        store().add("msgs", message, "msg_id");
        // Sets feed_seen to 0 on the same uid the message is addressed to.
        store().get("users", "uid", "1003").addProperty("feed_seen", 0);
        loginAs("13800000002", "123456");
        reopen();
        ActivityController<MainActivity> controller = launch(MainActivity.class);
        MainActivity main = controller.get();
        ImageView icon = (ImageView) find(main.findViewById(R.id.main_layout), R.id.app_top_banner_right_image);
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.focus_right_dot);
        View dot = main.findViewById(R.id.main_tab_msg_dot);
        // Right after launch the Msg dot is still hidden; only the pause-resume cycle below has to
        // reveal it.
        assertEquals(View.GONE, dot.getVisibility());
        controller.pause().resume();
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
    }

    /** The right menu lists the circles the user follows; a tap opens the circle. */
    @Test
    public void myStarsMenuListsFollowedCircles() throws Exception {
        loginAs("13800000001", "123456");
        reopen();
        MainActivity main = launch(MainActivity.class).get();
        tap(find(main.findViewById(R.id.main_layout), R.id.app_top_banner_right_image));
        idle(250);
        main.sm.computeScroll(); // the menu has slid open
        View menu = main.findViewById(R.id.main_right);
        // partitioningBy always yields both keys, so get(false) is an empty list rather than null
        // when every circle is followed. Membership is looked up for uid 1002, the account logged
        // in above.
        Map<Boolean, List<String>> byFollowed = store().all("circles").stream().collect(Collectors.partitioningBy(
                c -> store().get("members", "cid", c.get("circle_id").getAsString(), "uid", "1002") != null,
                Collectors.mapping(c -> c.get("circle_name").getAsString(), Collectors.toList())));
        waitUntil(() -> byFollowed.get(true).stream().allMatch(name -> findText(menu, name) != null));
        assertTrue(byFollowed.get(false).stream().noneMatch(name -> findText(menu, name) != null));
        // This needs at least one followed circle in the seeded data, or get(0) throws.
        String opened = byFollowed.get(true).get(0);
        tapRow(findText(menu, opened));
        Intent circle = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
        Parcelable bean = circle.getExtras().getParcelable("key-bean");
        assertEquals(opened, ((CircleInfoBean) bean).getCircleName());
    }
}
