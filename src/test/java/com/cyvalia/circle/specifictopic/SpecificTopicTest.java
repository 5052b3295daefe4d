/*
 * Tests the post variant of SpecificTopicActivity, mostly on a fresh topic made by
 * topicWithComments, so each test starts with exactly two comments, no likes and no favourite.
 * Server state is made and checked through call with the logged-in token, while screen state is
 * read from SpecificTopicFragment fields after waits, because the comments and the topic header
 * load separately. The composer test follows the camera path: it captures the camera intent,
 * writes a small JPEG where that intent asked, returns RESULT_OK, and only then posts.
 */
package com.cyvalia.circle.specifictopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.post.CmtActivity;
import com.cyvalia.common.widget.emoji.EmojiconEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** O17–O21: a topic with its comments, a comment thread, the old comment composer, favourites and sharing. */
public class SpecificTopicTest extends OldScreenTest {

    /** A new topic in circle 10 with two comments, as the logged-in user; answers its id. */
    private static String topicWithComments() {
        String tk = "?tk=" + Constant.userTk;
        // The post is placed in circle 10 through refer_id, and the response's data is the new
        // post's id; comments refer to it as post_<id>.
        String id = call("POST", "/post/v1/fans/post/info" + tk, "{\"refer_id\":\"circle_10\",\"content\":\"Rehearsal notes\"}")
                .get("data").getAsString();
        call("POST", "/comment/v1/comment/info" + tk, "{\"ref_id\":\"post_" + id + "\",\"content\":\"First!\"}");
        call("POST", "/comment/v1/comment/info" + tk, "{\"ref_id\":\"post_" + id + "\",\"content\":\"Second\"}");
        return id;
    }

    private static SpecificTopicActivity openTopic(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecificTopicActivity.class)
                .putExtra("key-id", id).putExtra("key-string", "post");
        return Robolectric.buildActivity(SpecificTopicActivity.class, i).setup().get();
    }

    @Test
    public void opensTopicWithCommentsAndLikesIt() {
        loginAs("13800000002", "123456");
        String id = topicWithComments();
        SpecificTopicFragment f = field(openTopic(id), "fragment");
        // the comments and the topic come in any order; a topic that loads after the like would reset its count
        waitUntil(() -> OldScreenTest.<List<?>>field(f, "list").size() == 2 && OldScreenTest.<Boolean>field(f, "headerSuccess"));
        TextView likes = field(f, "supportNum");
        // Liking from the footer on a fresh topic must take the count from none to "1".
        OldScreenTest.<View>field(f, "rooterFooter").findViewById(R.id.support_layout).performClick(); // the footer's, not a comment row's
        waitUntil(() -> "1".contentEquals(likes.getText()));
    }

    @Test
    public void deletingTwoOwnCommentsLowersTheCountByTwo() {
        loginAs("13800000002", "123456");
        SpecificTopicFragment f = field(openTopic(topicWithComments()), "fragment");
        List<?> comments = field(f, "list");
        waitUntil(() -> comments.size() == 2 && OldScreenTest.<Boolean>field(f, "headerSuccess"));
        TextView count = field(f, "msgNum");
        // The comment counter starts at the two comments made by topicWithComments.
        assertEquals("2", count.getText().toString());
        BaseListAdapter rows = field(f, "adapter");
        // Two passes, left = 1 then 0: each deletes the current first row and waits until the list
        // shrinks to left, so the count drops 2 → 1 → 0.
        for (int left = 1; left >= 0; left--) {
            // getView(0, null, null) inflates a new row for position 0; its delete button is wired
            // to the adapter's handler for that row.
            rows.getView(0, null, null).findViewById(R.id.specific_topic_comment_del_layout).performClick();
            // The deletion only goes through after the confirm dialog's sure button is pressed.
            ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
            // The lambda needs an effectively final copy of the loop variable.
            int n = left;
            waitUntil(() -> comments.size() == n);
        }
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void favouritesAndUnfavouritesATopic() {
        loginAs("13800000002", "123456");
        String id = topicWithComments();
        SpecificTopicActivity a = openTopic(id);
        SpecificTopicFragment f = field(a, "fragment");
        // The initial favourite state must have loaded as 0 before clicking, so the click toggles
        // a known state.
        waitUntil(() -> OldScreenTest.<Integer>field(a, "collectType") == 0);
        TextView collect = field(a, "collect");
        collect.performClick();
        waitUntil(() -> OldScreenTest.<Integer>field(a, "collectType") == 1);
        // The server's favourite check for this post and user must answer 1.
        assertEquals(1, call("GET", "/favor/v1/ref/post_" + id + "/user/" + Constant.userId + "/check?tk=" + Constant.userTk, null)
                .get("data").getAsInt());
        collect.performClick();
        waitUntil(() -> OldScreenTest.<Integer>field(a, "collectType") == 0);
        // The fragment's own isCollect flag must follow the activity's collectType back to false.
        assertFalse(OldScreenTest.<Boolean>field(f, "isCollect"));
    }

    @Test
    public void sharesATopicThroughThePlatforms() {
        loginAs("13800000002", "123456");
        SpecificTopicFragment f = field(openTopic(topicWithComments()), "fragment");
        waitUntil(() -> OldScreenTest.<Boolean>field(f, "headerSuccess"));
        f.getView().findViewById(R.id.app_share).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // WeChat, Moments, Weibo and the "ask friends for support" button.
        assertEquals(4, d.getListView().getAdapter().getCount());
    }

    @Test
    public void opensACommentThreadWithItsReplies() {
        loginAs("13800000002", "123456");
        // Comment 40 is opened directly; its first reply must read "Me neither".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecificCmtActivity.class).putExtra("key-id", "40");
        SpecificCmtFragment f = field(Robolectric.buildActivity(SpecificCmtActivity.class, i).setup().get(), "fragment");
        waitUntil(() -> !OldScreenTest.<List<?>>field(f, "list").isEmpty());
        Comment reply = OldScreenTest.<List<Comment>>field(f, "list").get(0);
        assertEquals("Me neither", reply.getContent());
    }

    @Test
    public void composerPostsACommentAndRefusesAnEmptyOne() {
        loginAs("13800000002", "123456");
        String id = topicWithComments();
        SpecificTopicFragment f = field(openTopic(id), "fragment");
        waitUntil(() -> OldScreenTest.<Boolean>field(f, "headerSuccess"));
        OldScreenTest.<View>field(f, "rooterFooter").findViewById(R.id.msg).performClick(); // the footer's, not a comment row's
        Intent next = org.robolectric.Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(CmtActivity.class.getName(), next.getComponent().getClassName());
        CmtActivity c = Robolectric.buildActivity(CmtActivity.class, next).setup().get();
        c.findViewById(R.id.cmt_post).performClick();
        // Posting with nothing typed is refused: canback stays true and nothing is sent.
        assertTrue(OldScreenTest.<Boolean>field(c, "canback"));
        // A photo from the camera goes up first, then the comment with it.
        c.findViewById(R.id.cmt_take_photo).performClick();
        // The camera is started for a result; its EXTRA_OUTPUT URI names the file the composer
        // will read back.
        Intent camera = org.robolectric.Shadows.shadowOf(c).getNextStartedActivityForResult().intent;
        // The photo is written before the result is delivered, so the file exists when the
        // composer reads it.
        writePhoto(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        // RESULT_OK with no data: the composer uses the path it chose itself, and imgList must
        // then hold one image.
        org.robolectric.Shadows.shadowOf(c).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertEquals(1, OldScreenTest.<List<?>>field(c, "imgList").size());
        ((EmojiconEditText) c.findViewById(R.id.cmt_edit)).setText("Third from the composer");
        c.findViewById(R.id.cmt_post).performClick();
        // isSuccess turns true only after the image and then the comment have been uploaded.
        waitUntil(() -> OldScreenTest.<Boolean>field(c, "isSuccess"));
        com.google.gson.JsonObject list = call("GET", "/comment/v1/ref/post_" + id + "/comment/list", null).getAsJsonObject("data");
        // Three comments: the two from topicWithComments plus the composer's; the first entry of
        // the list must carry one image.
        assertEquals(3, list.get("total").getAsInt());
        assertEquals(1, list.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("images").size());
    }

    private static void writePhoto(String path) {
        // An 8×8 bitmap filled with one colour is enough to make a valid JPEG file.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF1976D2);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            // A failed write becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
