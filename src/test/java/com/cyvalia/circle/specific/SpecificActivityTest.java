/*
 * Tests the post detail screen. Static helpers create posts and comments over the API for a given
 * login, open the screen by post id or by bean, and unwrap the pull list's adapter so rows and
 * counts can be read directly. Each test waits for the asynchronous load before acting. The tests
 * then check the headers (text, images, video, answered question), the comment order and its
 * toggle, and each comment's dialog actions. Dialogs are reached through ShadowDialog's latest
 * dialog, and timed text changes by idling the main looper.
 */
package com.cyvalia.circle.specific;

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
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.widget.pulllistview.PullListView;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.cyvalia.circle.star.CircleActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.mine.userspace.FansSpaceActivity;
import com.cyvalia.common.model.comment.CommentBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.post.PostActivity;
import com.cyvalia.common.video.VideoActivity;
import com.cyvalia.common.widget.photos.SimplePhotosActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;

public class SpecificActivityTest extends StandInTest {

    /**
     * images is put into the JSON raw, so callers pass a JSON array such as "[]"; the new post's
     * id is returned from data.
     */
    static String post(LoginBean who, String content, String images) {
        return call("POST", "/post/v1/fans/post/info?tk=" + who.getToken(), "{\"refer_id\":\"circle_10\",\"content\":\""
                + content + "\",\"images\":" + images + "}").get("data").getAsString();
    }

    /**
     * The comment refers to the post as post_ plus its id, the form the comment list endpoint also
     * uses.
     */
    static String comment(LoginBean who, String postId, String content) {
        return call("POST", "/comment/v1/comment/info?tk=" + who.getToken(), "{\"ref_id\":\"post_" + postId
                + "\",\"content\":\"" + content + "\",\"images\":[]}").get("data").getAsString();
    }

    /**
     * Depth-first search, the view itself included, returning the first match in child order, or
     * null when nothing in the tree is of that type.
     */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static SpecificActivity open(String postId) {
        // Only the post id is passed; buildActivity sets the component on the intent.
        Intent intent = new Intent().putExtra("key-id", postId);
        return Robolectric.buildActivity(SpecificActivity.class, intent).setup().get();
    }

    /**
     * The list's adapter may be wrapped, for example when headers are added, so every
     * WrapperListAdapter layer is peeled until the screen's own adapter is reached.
     */
    public static SpecificAdapter adapter(SpecificActivity a) {
        PullListView list = find(a.getWindow().getDecorView(), PullListView.class);
        ListAdapter la = list.getAdapter();
        while (la instanceof android.widget.WrapperListAdapter) {
            la = ((android.widget.WrapperListAdapter) la).getWrappedAdapter();
        }
        return (SpecificAdapter) la;
    }

    @Test
    public void detailShowsPostCommentsAndUps() {
        LoginBean fan = loginAs("13800000001", "123456");
        String id = post(fan, "detail text", "[\"" + BASE + "/image/f/p1.png\",\"" + BASE + "/image/f/p2.png\"]");
        comment(fan, id, "first");
        comment(fan, id, "second");
        // One up by the fan, so the ups tab later shows exactly one row.
        call("POST", "/up/v1/fans/ref/post_" + id + "/info?tk=" + fan.getToken(), "{}");

        SpecificActivity a = open(id);
        // opened by id: the post and its comments come in any order, the header with the post
        waitUntil(() -> adapter(a) != null && adapter(a).getCount() == 2 && a.findViewById(R.id.specific_header_content) != null);
        TextView content = a.findViewById(R.id.specific_header_content);
        assertEquals("detail text", content.getText().toString());
        a.findViewById(R.id.specific_header_img).performClick();
        assertEquals(FansSpaceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Comments come newest first, so the later comment is at row 0.
        assertEquals("second", adapter(a).getItem(0).getContent());

        a.findViewById(R.id.specific_change_header_up).performClick();
        // Switching to ups swaps the adapter's rows; the nickname check waits until the single up
        // row has loaded.
        waitUntil(() -> adapter(a).getCount() == 1 && adapter(a).getItem(0).getNickname() != null);
        assertEquals("Xiao Mei", adapter(a).getItem(0).getNickname());
    }

    @Test
    public void sortToggleReversesComments() {
        LoginBean fan = loginAs("13800000001", "123456");
        String id = post(fan, "sorted", "[]");
        comment(fan, id, "older");
        comment(fan, id, "newer");
        // opened as the feeds open it: with the post itself, so no fetch of the post comes first
        PostBean bean = Constant.gson.fromJson(call("GET", "/post/v1/fans/post/info/" + id, null).get("data"), PostBean.class);
        SpecificActivity a = Robolectric.buildActivity(SpecificActivity.class, new Intent().putExtra("key-bean", bean))
                .setup().get();
        assertEquals("sorted", ((TextView) a.findViewById(R.id.specific_header_content)).getText().toString());
        waitUntil(() -> adapter(a) != null && adapter(a).getCount() == 2);
        // The default order is newest first, which the toggle below reverses.
        assertEquals("newer", adapter(a).getItem(0).getContent());

        a.findViewById(R.id.specific_header_more).performClick();
        SpecificChangeDialog dialog = (SpecificChangeDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.specific_change_dialog_change).performClick();
        // After the change button, the older comment must lead while the count stays 2.
        waitUntil(() -> adapter(a).getCount() == 2 && "older".equals(adapter(a).getItem(0).getContent()));
    }

    @Test
    public void videoAndAnsweredQuestionHeaders() {
        // The seeded post 21 has a video, and its player must open with video id 31.
        SpecificActivity video = open("21");
        waitUntil(() -> video.findViewById(R.id.specific_header_video_img_layout) != null);
        View layout = video.findViewById(R.id.specific_header_video_img_layout);
        assertEquals(View.VISIBLE, layout.getVisibility());
        layout.performClick();
        Intent started = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("31", started.getStringExtra("key-id"));
        // a star's avatar leads to the circle
        video.findViewById(R.id.specific_header_img).performClick();
        Intent circle = shadowOf(video).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
        // A star's post leads to the circle activity with the circle bean for circle 10.
        assertEquals("10", ((CircleInfoBean) circle.getParcelableExtra("key-bean")).getCircleId());

        LoginBean fan = loginAs("13800000002", "123456");
        String q = call("POST", "/question/v1/question/info?tk=" + fan.getToken(),
                "{\"refer_id\":\"circle_10\",\"content\":\"Sing it again?\"}").get("data").getAsString();
        LoginBean star = loginAs("13800000000", "123456");
        // The star's post carries question_id, which turns it into an answer; the header must then
        // show the asker and the question text.
        String answer = call("POST", "/post/v1/fans/post/info?tk=" + star.getToken(), "{\"refer_id\":\"circle_10\","
                + "\"content\":\"Yes\",\"question_id\":\"" + q + "\",\"img\":[]}").get("data").getAsString();
        SpecificActivity a = open(answer);
        waitUntil(() -> a.findViewById(R.id.specific_header_answer_user_name) != null);
        TextView asker = a.findViewById(R.id.specific_header_answer_user_name);
        assertEquals("Da Wei", asker.getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.specific_header_content)).getText().toString().contains("Sing it again?"));
    }

    @Test
    public void commentActionsReplyCopyDeleteReport() {
        // Both accounts are logged in for their tokens; the fan is last, so the session on screen
        // is the fan's.
        LoginBean other = loginAs("13800000002", "123456");
        LoginBean fan = loginAs("13800000001", "123456");
        String id = post(fan, "act on comments", "[]");
        String theirs = comment(other, id, "their words");
        comment(fan, id, "my words");
        SpecificActivity a = open(id);
        waitUntil(() -> adapter(a) != null && adapter(a).getCount() == 2 && a.findViewById(R.id.specific_header_content) != null);
        PullListView list = find(a.getWindow().getDecorView(), PullListView.class);

        // own comment: copy, then delete
        adapter(a).getView(0, null, list).performClick();
        Dialog item = ShadowDialog.getLatestDialog();
        TextView report = item.findViewById(R.id.specific_item_click_dialog_report);
        assertEquals("删除", report.getText().toString());
        item.findViewById(R.id.specific_item_click_dialog_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("my words", cm.getText().toString());
        // The report view kept from the first opening is clicked again, so this relies on the row
        // reopening the same dialog instance.
        adapter(a).getView(0, null, list).performClick();
        report.performClick();
        waitUntil(() -> adapter(a).getCount() == 1);
        // The server's list must also drop to one comment, not just the adapter.
        assertEquals(1, call("GET", "/comment/v1/ref/post_" + id + "/comment/list?page_no=1&page_size=20", null)
                .getAsJsonObject("data").getAsJsonArray("list").size());
        // Idling a second lets the delete's timed work finish before the next row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // someone else's comment: report, then reply
        adapter(a).getView(0, null, list).performClick();
        // The same entry now shows the report label, because the remaining comment belongs to the
        // other account.
        assertEquals("举报", report.getText().toString());
        report.performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("正在举报...", ((TextView) wait.findViewById(R.id.views1_cst_wait_dialog_text)).getText().toString());
        // Eleven hundred milliseconds of idling is enough for the wait dialog to move from its
        // pending text to the success text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("举报成功", ((TextView) wait.findViewById(R.id.views1_cst_wait_dialog_text)).getText().toString());
        adapter(a).getView(0, null, list).performClick();
        // Reply starts PostActivity with the post id and the tapped comment, so the reply targets
        // that comment.
        item.findViewById(R.id.specific_item_click_dialog_cmt).performClick();
        Intent reply = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(id, reply.getStringExtra("key-id"));
        assertEquals(theirs, ((CommentBean) reply.getParcelableExtra("key-bean")).getId());
    }

    /** A tapped image of the post opens the full-screen pager at that image; a tap closes it. */
    @Test
    public void tappedImageOpensThePagerAtItAndATapCloses() {
        // The seeded post 20 has at least two images; the wait covers both the header and its
        // image children.
        SpecificActivity detail = open("20");
        waitUntil(() -> detail.findViewById(R.id.specific_header_img_layout) != null
                && ((ViewGroup) detail.findViewById(R.id.specific_header_img_layout)).getChildCount() >= 2);
        ((ViewGroup) detail.findViewById(R.id.specific_header_img_layout)).getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimplePhotosActivity.class.getName(), open.getComponent().getClassName());
        // The pager activity is built from the very intent the detail screen started.
        SimplePhotosActivity photos = Robolectric.buildActivity(SimplePhotosActivity.class, open).setup().get();
        ViewPager pager = find(photos.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Takes the first ImageView found in the pager's tree to receive the tap.
        ImageView shown = find(pager, ImageView.class);
        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up at the same point, 50 ms apart, make a tap; idling the looper then lets
        // any delayed handling run before isFinishing is checked.
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(photos.isFinishing());
    }
}
