/*
 * Drives the composer end to end against the server reached through the call helper: comments on a
 * post, replies to a comment, star posts from a circle page, and the refusals for empty,
 * over-long, logged-out and undecodable input. Each test logs in and creates data over HTTP. It
 * then builds PostActivity from the intent the opening screen would send, clicks send and reads
 * the server's lists back. Picked photos are handed in through newIntent under key-list, the way
 * the album returns them.
 */
package com.cyvalia.common.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.specific.SpecificActivity;
import com.cyvalia.circle.specific.SpecificActivityTest;
import com.cyvalia.circle.star.CircleActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.widget.emoji.Emoji;
import com.cyvalia.mine.login.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

public class PostActivityTest extends StandInTest {

    /**
     * Creates a post in circle 10 as the given user and returns its id from the data field; the
     * content is spliced into the JSON as is.
     */
    static String post(LoginBean who, String content) {
        return call("POST", "/post/v1/fans/post/info?tk=" + who.getToken(),
                "{\"refer_id\":\"circle_10\",\"content\":\"" + content + "\",\"images\":[]}").get("data").getAsString();
    }

    /**
     * Reads the first page, up to 50 entries, of a post's comments; tests poll it to see whether a
     * send has arrived.
     */
    static JsonArray comments(String postId) {
        return call("GET", "/comment/v1/ref/post_" + postId + "/comment/list?asc=0&style=stacked&page_no=1&page_size=50", null)
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /**
     * Writes a 40 by 30 PNG filled with one color into the app cache dir and returns its absolute
     * path, for use as a picked photo.
     */
    static String photo(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Each poll advances the main looper clock by 600 ms, so posted and delayed main-thread work
     * runs before isFinishing is checked again.
     */
    static void finished(Activity a) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return a.isFinishing();
        });
    }

    /**
     * The right side of the top banner is the send button on this screen.
     */
    static void clickPost(Activity a) {
        a.findViewById(R.id.views1_top_banner_right_layout).performClick();
    }

    @Test
    public void commentWithTextEmojiAndImagesReturnsToDetail() throws Exception {
        LoginBean fan = loginAs("13800000001", "123456");
        String id = post(fan, "comment on me");
        SpecificActivity detail = Robolectric.buildActivity(SpecificActivity.class,
                new Intent().putExtra("key-id", id)).setup().get();
        // The header content view may not exist right after setup, so it is waited for before the
        // comment bar is tapped.
        waitUntil(() -> detail.findViewById(R.id.specific_header_content) != null);
        detail.findViewById(R.id.item_bottom_cmt_layout).performClick();
        // The intent the detail screen started is reused as is, so PostActivity gets exactly the
        // extras that screen set.
        Intent open = shadowOf(detail).getNextStartedActivity();
        ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class, open).setup();
        PostActivity a = c.get();

        // Sending with no text is refused with a toast, and nothing reaches the server.
        clickPost(a);
        assertEquals("内容不能少于1字", toastText());
        assertEquals(0, comments(id).size());

        EditText et = a.findViewById(R.id.post_fragment_content_edittext);
        et.setText("great ");
        et.setSelection(et.length());
        a.findViewById(R.id.post_fragment_emoji_btn).performClick();
        ViewPager pager = a.findViewById(R.id.post_fragment_emoji_viewpager);
        // The pager's adapter builds page 0 as a grid; clicking its first cell inserts an emoji at
        // the cursor, after the typed text.
        GridView grid = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        grid.getAdapter().getView(0, null, grid).performClick();
        String typed = et.getText().toString();
        assertTrue(typed.length() > "great ".length());

        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("c1.png", Color.RED));
        photos.add(photo("c2.png", Color.BLUE));
        c.newIntent(new Intent().putStringArrayListExtra("key-list", photos));
        clickPost(a);
        // Upload and send finish later, so the server list is polled until the one comment
        // appears; its text must equal what was typed, emoji included.
        waitUntil(() -> comments(id).size() == 1);
        JsonObject sent = comments(id).get(0).getAsJsonObject();
        assertEquals(typed, sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("images").size());

        finished(a);
        // The composer's result is handed back to the detail screen, whose comment list then shows
        // the new comment first.
        shadowOf(detail).receiveResult(open, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals(typed, SpecificActivityTest.adapter(detail).getItem(0).getContent());
        // Image URLs in the stored comment begin with the server's base address, not with the
        // local file paths.
        assertTrue(sent.getAsJsonArray("images").get(0).getAsString().startsWith(BASE));
    }

    @Test
    public void replyToCommentCarriesTheRepliedId() {
        LoginBean fan = loginAs("13800000002", "123456");
        String id = post(fan, "reply here");
        // A first comment is made directly over HTTP so there is something to reply to; its id
        // comes back in data.
        String first = call("POST", "/comment/v1/comment/info?tk=" + fan.getToken(), "{\"ref_id\":\"post_" + id
                + "\",\"content\":\"first\",\"images\":[]}").get("data").getAsString();
        // The composer gets the int extra 63, the post id and the listed comment as its bean.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("key-int", 63).putExtra("key-id", id)
                .putExtra("key-bean", Constant.gson.fromJson(comments(id).get(0), com.cyvalia.common.model.comment.CommentBean.class));
        PostActivity a = Robolectric.buildActivity(PostActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.post_fragment_content_edittext)).setText("a reply");
        clickPost(a);
        // The reply shows up inside the first listed entry, which also holds the first comment's
        // id, tying the reply to the comment it answers.
        waitUntil(() -> comments(id).get(0).getAsJsonObject().toString().contains("a reply"));
        assertTrue(comments(id).get(0).getAsJsonObject().toString().contains(first));
    }

    @Test
    public void publishFromCircleAsStarAndEmptyRefused() throws Exception {
        LoginBean star = loginAs("13800000000", "123456");
        CircleInfoBean info = Constant.gson.fromJson(call("GET", "/circle/v1/circle/10/base", null).get("data"),
                CircleInfoBean.class);
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class,
                new Intent().putExtra("key-bean", info).putExtra("key-id", "10")).setup().get();
        Intent open = null;
        // The post button may start nothing until the circle page has loaded, so it is clicked
        // repeatedly for up to 15 seconds, letting pending work run and sleeping 50 ms each pass.
        long end = System.currentTimeMillis() + 15000;
        while (open == null && System.currentTimeMillis() < end) {
            waitUntil(() -> true);
            circle.findViewById(R.id.circle_post).performClick();
            open = shadowOf(circle).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(open);
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        // A composer opened from the circle page carries key-boolean true, and what it sends lands
        // in the circle's star post list.
        assertTrue(open.getBooleanExtra("key-boolean", false));
        ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class, open).setup();
        PostActivity a = c.get();
        clickPost(a);
        // In this mode empty text gets its own toast, not the one seen in comment mode.
        assertEquals("内容不能为空", toastText());

        ((EditText) a.findViewById(R.id.post_fragment_content_edittext)).setText("star news");
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("p1.png", Color.GREEN));
        photos.add(photo("p2.png", Color.YELLOW));
        c.newIntent(new Intent().putStringArrayListExtra("key-list", photos));
        clickPost(a);
        finished(a);
        // The first entry of the star post list is the one just sent; its images sit under img and
        // its author is the star account.
        JsonObject sent = call("GET", "/post/v1/fans/circle/10/starpost/list?page_no=1&page_size=50", null)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("star news", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("img").size());
        assertEquals(star.getUserInfo().getUid(), sent.getAsJsonObject("user").get("uid").getAsString());
        // back on the circle page, which turns to its discussion tab
        shadowOf(circle).receiveResult(open, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        ViewPager tabs = circle.findViewById(R.id.circle_viewpager);
        assertEquals("讨论区", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
    }

    @Test
    public void loggedOutCommentOpensLogin() {
        LoginBean fan = loginAs("13800000001", "123456");
        String id = post(fan, "login first");
        // The post is made while logged in; logging out only afterwards makes the comment bar open
        // the login screen instead of the composer.
        LoginUtils.logout();
        SpecificActivity detail = Robolectric.buildActivity(SpecificActivity.class,
                new Intent().putExtra("key-id", id)).setup().get();
        waitUntil(() -> detail.findViewById(R.id.specific_header_content) != null);
        detail.findViewById(R.id.item_bottom_cmt_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overLongRefusedAndBackAsksBeforeDiscarding() {
        LoginBean fan = loginAs("13800000001", "123456");
        String id = post(fan, "too long");
        PostBean bean = Constant.gson.fromJson(call("GET", "/post/v1/fans/post/info/" + id, null).get("data"), PostBean.class);
        // The composer gets the int extra 62 and the fetched post as its bean; the test later
        // checks that no comment reached that post.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("key-int", 62).putExtra("key-bean", bean);
        PostActivity a = Robolectric.buildActivity(PostActivity.class, open).setup().get();
        EditText et = a.findViewById(R.id.post_fragment_content_edittext);
        // 141 x characters, one over the 140 named in the toast, are refused before sending.
        et.setText(new String(new char[141]).replace('\0', 'x'));
        clickPost(a);
        assertEquals("最多支持发表140字~", toastText());

        // The left banner button is back; with text in the field it shows a dialog instead of
        // finishing.
        a.findViewById(R.id.views1_top_banner_left_layout).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.img_cancel).performClick();
        assertTrue(!ask.isShowing() && !a.isFinishing());
        a.findViewById(R.id.views1_top_banner_left_layout).performClick();
        // The dialog from the first back press is reused; its img_save button finishes the
        // composer without sending anything.
        ask.findViewById(R.id.img_save).performClick();
        finished(a);
        assertEquals(0, comments(id).size());
    }

    static PostActivity composer() {
        return Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("key-id", "10")).setup().get();
    }

    /**
     * Opens the emoji panel, then has the pager's adapter build the grid for the given page so its
     * cells can be clicked directly.
     */
    static GridView emojiPage(PostActivity a, int page) {
        a.findViewById(R.id.post_fragment_emoji_btn).performClick();
        ViewPager pager = a.findViewById(R.id.post_fragment_emoji_viewpager);
        return (GridView) pager.getAdapter().instantiateItem(pager, page);
    }

    @Test
    public void lastEmojiPageOffersTheLastEmoji() {
        loginAs("13800000001", "123456");
        PostActivity a = composer();
        ViewPager pager = a.findViewById(R.id.post_fragment_emoji_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        GridView last = emojiPage(a, 3);
        // Page 3 is the last of four, and its first cell inserts the last entry of Emoji's list,
        // so the field holds exactly that emoji.
        last.getAdapter().getView(0, null, last).performClick();
        String lastEmoji = Emoji.getEmojiList().get(Emoji.getEmojiList().size() - 1).getEmoji();
        assertEquals(lastEmoji, ((EditText) a.findViewById(R.id.post_fragment_content_edittext)).getText().toString());
    }

    @Test
    public void emojiDeleteMidTextRemovesOnlyTheCharBeforeTheCursor() {
        loginAs("13800000001", "123456");
        PostActivity a = composer();
        EditText et = a.findViewById(R.id.post_fragment_content_edittext);
        et.setText("haha");
        et.setSelection(2);
        GridView first = emojiPage(a, 0);
        // The last cell of a page deletes: with "haha" and the cursor at 2, it removes the 'a' at
        // index 1, leaving "hha" with the cursor at 1.
        first.getAdapter().getView(first.getAdapter().getCount() - 1, null, first).performClick();
        assertEquals("hha", et.getText().toString());
        assertEquals(1, et.getSelectionStart());
    }

    @Test
    public void undecodableImageEndsThePostWithFailure() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<PostActivity> c = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtra("key-id", "10")).setup();
        ((EditText) c.get().findViewById(R.id.post_fragment_content_edittext)).setText("broken photo");
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.jpg");
        Files.write(bad.toPath(), "not an image".getBytes());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(bad.getAbsolutePath());
        c.newIntent(new Intent().putStringArrayListExtra("key-list", photos));
        clickPost(c.get());
        // The wait dialog shown on send stays up, and its text changes to the failure message once
        // the image cannot be decoded.
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> ((TextView) wait.findViewById(R.id.views1_cst_wait_dialog_text))
                .getText().toString().equals("发表失败"));
    }
}
