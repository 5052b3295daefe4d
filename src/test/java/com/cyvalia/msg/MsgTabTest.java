/*
 * Drives the Msg tab and the four message lists it opens (comments, answered questions, notices
 * and likes) against the server on PORT. Static helpers log users in and create posts, comments,
 * questions, star answers and likes directly through call, so the data exists before a screen
 * loads. Screen helpers open the tab's fragment, find list rows by rendering adapter positions and
 * searching them for text, and tap rows to read the intent each tap starts. The tests then check
 * what each row shows and which screen, with which extras, a tap opens.
 */
package com.cyvalia.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.circle.specific.SpecificActivity;
import com.cyvalia.common.model.comment.CommentBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.post.PostActivity;
import com.cyvalia.common.widget.imageview.PolygonImageView;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.userspace.FansSpaceActivity;
import com.cyvalia.mine.login.LoginActivity;
import com.cyvalia.mine.register.RegisterActivity;
import com.cyvalia.my.OldMyTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.StandInServer;
import standin.Store;

public class MsgTabTest extends StandInTest {

    static String tokenOf(String mobile) {
        // Logs in through the passport endpoint with the fixed password and returns data.token. It
        // goes only through call and does not use the app's login code.
        return call("POST", "/passport/v1/user/login", "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** A post in the seeded circle 10, as the user of the token. */
    static String post(String tk, String content) {
        // Unlike UserSpaceTest's helper, this returns the new post's id taken from data.
        return call("POST", "/post/v1/fans/post/info?tk=" + tk,
                "{\"refer_id\":\"circle_10\",\"content\":\"" + content + "\"}").get("data").getAsString();
    }

    static void comment(String tk, String postId, String content) {
        JsonObject answer = call("POST", "/comment/v1/comment/info?tk=" + tk,
                "{\"ref_id\":\"post_" + postId + "\",\"content\":\"" + content + "\"}");
        // A comment the server rejects stops the test here, not later at a screen check.
        assertEquals(0, answer.get("err").getAsInt());
    }

    static String ask(String tk, String content) {
        // Returns the new question's id, which answer needs in order to link a post to it.
        return call("POST", "/question/v1/question/info?tk=" + tk,
                "{\"refer_id\":\"circle_10\",\"content\":\"" + content + "\"}").get("data").getAsString();
    }

    /** The star answers a question with a post that names it. */
    static String answer(String starTk, String questionId, String content) {
        // An answer is an ordinary post carrying question_id, which is what ties it to the
        // question.
        return call("POST", "/post/v1/fans/post/info?tk=" + starTk, "{\"refer_id\":\"circle_10\",\"content\":\""
                + content + "\",\"question_id\":\"" + questionId + "\"}").get("data").getAsString();
    }

    static void like(String tk, String postId) {
        // The like's response is not checked.
        call("POST", "/up/v1/fans/ref/post_" + postId + "/info?tk=" + tk, "{}");
    }

    /** Starts the main screen and taps the Msg tab; answers the tab's view. */
    private static View openMsgTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_msg_layout).performClick();
        // Idling lets the tab's fragment transaction run, so the MsgFragment exists when the loop
        // searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Msg tab");
    }

    @Test
    public void overviewShowsTheLatestOfEachKindWithCountsOrLoginButtons() {
        LoginUtils.logout();
        View tab = openMsgTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.not_login_layout).getVisibility());
        Activity main = (Activity) tab.getContext();
        tab.findViewById(R.id.login_btn).performClick();
        // The login intent is kept so a result can be delivered for it later.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        tab.findViewById(R.id.register_btn).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf((Activity) tab.getContext())
                .getNextStartedActivity().getComponent().getClassName());

        String mine = tokenOf("13800000001");
        loginAs("13800000001", "123456");
        String other = tokenOf("13800000002");
        String p1 = post(mine, "overview post one");
        String p2 = post(mine, "overview post two");
        comment(other, p1, "first remark");
        comment(other, p2, "second remark");
        like(other, p1);
        like(other, p2);
        // The star answers a question that the logged-in user asked.
        answer(tokenOf("13800000000"), ask(mine, "overview question"), "overview answer");

        // back from the login screen, logged in: the tab loads its rows
        shadowOf(main).receiveResult(login, JumpUtils.LOGIN_SUCESS, new Intent());
        final TextView comments = tab.findViewById(R.id.comment_content);
        waitUntil(() -> "second remark".equals(comments.getText().toString()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.comment_num).getVisibility());
        // At least two, because comments from earlier tests on this user's posts stay in the
        // store.
        assertTrue(Integer.parseInt(((TextView) tab.findViewById(R.id.comment_num)).getText().toString()) >= 2);
        assertEquals("赞了你", ((TextView) tab.findViewById(R.id.atme_content)).getText().toString());
        assertEquals("overview answer", ((TextView) tab.findViewById(R.id.question_content)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.notice_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.not_login_layout).getVisibility());
    }

    /** Taps a row of the Msg tab (logged in) and starts the list screen it opens. */
    private static Activity openRow(int rowId) {
        View tab = openMsgTab();
        tab.findViewById(rowId).performClick();
        return next((Activity) tab.getContext());
    }

    /**
     * Unlike the settings test's version, a TextView returns its own match directly. Only
     * ViewGroups are searched further, and a null view yields false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().contains(text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the screen's list to hold a row showing the text; answers its position. */
    private static int rowWith(Activity a, String text) {
        ListView lv = a.findViewById(R.id.app_pull_listview_fragment_listview);
        // The one-element array lets the lambda hand the found position back. It stays -1 only if
        // waitUntil returns without a match.
        int[] at = {-1};
        waitUntil(() -> {
            ListAdapter ad = lv.getAdapter();
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                // Each position is rendered fresh with no convert view, so rows the ListView has
                // not laid out are searched too.
                if (shows(ad.getView(i, null, lv), text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    private static View row(Activity a, int position) {
        ListView lv = a.findViewById(R.id.app_pull_listview_fragment_listview);
        // Every call builds a new unrecycled view through the adapter, so listeners attached in
        // getView are present. It is not the child shown on screen.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Taps a row of the screen's list and answers the screen it starts. */
    private static Intent tapRow(Activity a, int position) {
        ListView lv = a.findViewById(R.id.app_pull_listview_fragment_listview);
        // The item click goes to the list's OnItemClickListener with the adapter's id. If the tap
        // starts nothing, the result is null.
        lv.performItemClick(row(a, position), position, lv.getAdapter().getItemId(position));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void commentMessagesOfferReplyDetailsAndTheUsersSpace() throws Exception {
        // a new user with a club membership of circle 10: a VIP
        LoginBean vip = OldMyTest.newUser();
        // The clubbers record ties the new user to circle 10, with an expiry one day ahead
        // (86400000 ms), so the membership is active during the test.
        StandInServer.start(PORT).store().add("clubbers", JsonParser.parseString("{\"uid\":\"" + vip.getUserInfo().getUid()
                + "\",\"cid\":\"10\",\"expire_time\":" + (System.currentTimeMillis() + 86400000L) + "}").getAsJsonObject(), null);
        String mine = tokenOf("13800000001");
        loginAs("13800000001", "123456");
        String other = tokenOf("13800000002");
        String p1 = post(mine, "post to comment on one");
        String p2 = post(mine, "post to comment on two");
        comment(other, p1, "comment msg one");
        comment(other, p2, "comment msg two");
        comment(vip.getToken(), p1, "comment msg three");

        Activity list = openRow(R.id.comment_layout);
        // Each rowWith waits, so both comments have loaded before any row is rendered.
        int second = rowWith(list, "comment msg two");
        int first = rowWith(list, "comment msg one");
        assertTrue(shows(row(list, first), "post to comment on one"));
        // the VIP's border does not stay on a row reused for one who is not
        ListView lv = list.findViewById(R.id.app_pull_listview_fragment_listview);
        // borderWidth is a private field, so it is read by reflection.
        Field border = PolygonImageView.class.getDeclaredField("borderWidth");
        border.setAccessible(true);
        View reused = row(list, rowWith(list, "comment msg three"));
        assertTrue(border.getFloat(reused.findViewById(R.id.user_avatar)) > 0);
        // Handing the VIP's row to getView as the convert view for a non-VIP position must reset
        // the border to zero.
        lv.getAdapter().getView(first, reused, lv);
        assertEquals(0f, border.getFloat(reused.findViewById(R.id.user_avatar)), 0f);

        row(list, first).findViewById(R.id.comment).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        // The comment button opens a choice dialog; its middle option opens the post details with
        // the PostBean under key-bean.
        choose.findViewById(R.id.choose_middle).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(SpecificActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(p1, ((PostBean) details.getParcelableExtra("key-bean")).getPostId());

        row(list, second).findViewById(R.id.reply_btn).performClick();
        Intent reply = shadowOf(list).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(p2, reply.getStringExtra("key-id"));
        CommentBean answered = reply.getParcelableExtra("key-bean");
        // The comment bean passed to the reply screen is checked against the server by its id.
        JsonObject c = call("GET", "/comment/v1/comment/info/" + answered.getId(), null).getAsJsonObject("data");
        assertEquals("comment msg two", c.get("content").getAsString());

        // Tapping the commenter's info opens their fan space.
        row(list, second).findViewById(R.id.user_info).performClick();
        Intent space = shadowOf(list).getNextStartedActivity();
        assertEquals(FansSpaceActivity.class.getName(), space.getComponent().getClassName());
    }

    @Test
    public void questionMessagesOpenTheStarsAnswer() {
        String mine = tokenOf("13800000001");
        loginAs("13800000001", "123456");
        String star = tokenOf("13800000000");
        String a1 = answer(star, ask(mine, "when is the next concert?"), "next spring");
        answer(star, ask(mine, "which song is your favourite?"), "the first one");

        Activity list = openRow(R.id.question_layout);
        // Waiting for the other answer first ensures both rows have loaded before the tap.
        rowWith(list, "the first one");
        Intent post = tapRow(list, rowWith(list, "next spring"));
        assertEquals(SpecificActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(a1, post.getStringExtra("key-id"));
    }

    @Test
    public void noticesOpenThePostTheyName() throws Exception {
        loginAs("13800000001", "123456");
        String p = post(tokenOf("13800000000"), "the post a notice names");
        Store store = StandInServer.start(PORT).store();
        // Notice ids come from store.id(). The first notice names no post, and the second names
        // the post through a post_ prefix.
        store.add("notices", JsonParser.parseString("{\"notice_id\":\"" + store.id() + "\",\"summary\":\"a plain notice\","
                + "\"content\":\"plain notice text\",\"ref_identifier\":\"\"}").getAsJsonObject(), null);
        store.add("notices", JsonParser.parseString("{\"notice_id\":\"" + store.id() + "\",\"summary\":\"see the post\","
                + "\"content\":\"notice about a post\",\"ref_identifier\":\"post_" + p + "\"}").getAsJsonObject(), null);

        Activity list = openRow(R.id.notice_layout);
        // The plain notice's row starts no screen, so no intent is recorded.
        assertEquals(null, tapRow(list, rowWith(list, "plain notice text")));
        Intent post = tapRow(list, rowWith(list, "notice about a post"));
        assertEquals(SpecificActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(p, post.getStringExtra("key-id"));
    }

    @Test
    public void likesReceivedOpenTheLikedPost() {
        String mine = tokenOf("13800000001");
        loginAs("13800000001", "123456");
        String p1 = post(mine, "liked post one");
        String p2 = post(mine, "liked post two");
        like(tokenOf("13800000002"), p1);
        like(tokenOf("13800000000"), p2);

        Activity list = openRow(R.id.atme_layout);
        // Waiting for the second liked post first ensures the list is complete. The like row then
        // passes a PostBean under key-bean, not a bare id.
        rowWith(list, "liked post two");
        Intent post = tapRow(list, rowWith(list, "liked post one"));
        assertEquals(SpecificActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(p1, ((PostBean) post.getParcelableExtra("key-bean")).getPostId());
    }
}
