/*
 * Robolectric tests that drive the star circle screens against a local server whose data store
 * each test seeds through the add helpers below. A test logs in with loginAs, adds circles, posts,
 * questions or raw rows to store collections, builds an activity, waits until the asynchronously
 * loaded views show the expected text, then clicks views and checks the next started intent and
 * the store's row counts. The helpers find the circle fragment, the child page fragment of a given
 * class and its pull list view, and then read list items by type or by id. Every store access goes
 * through store(), which calls StandInServer.start(PORT) each time.
 */
package com.cyvalia.circle.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.specific.SpecificActivity;
import com.cyvalia.common.base.WebViewActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.widget.pulllistview.PullListView;
import com.cyvalia.mine.login.LoginActivity;
import com.cyvalia.mine.userspace.FansSpaceActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** The star circle page: header, tabs, lists, follow and sign-in. */
public class CirclePageTest extends StandInTest {

    /**
     * Returns the store of the server from StandInServer.start on PORT; a checked exception is
     * wrapped in IllegalStateException so the helpers and lambdas can call this without a throws
     * clause.
     */
    static Store store() {
        try {
            return StandInServer.start(PORT).store();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        // Runs the main looper's queued tasks so work posted by a click takes effect before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A circle of the test's own; club circles are the stand-in's default. */
    static String addCircle(String name, boolean club, String... members) {
        JsonObject c = new JsonObject();
        c.addProperty("circle_name", name);
        c.addProperty("avatar", BASE + "/image/f/circle.png");
        c.addProperty("cover", BASE + "/image/f/cover.png");
        c.addProperty("content", name + " intro");
        // Only user 1001 is listed as a star, which is why the idol tab test expects every row
        // there to belong to 1001.
        JsonArray stars = new JsonArray();
        stars.add("1001");
        c.add("stars", stars);
        c.add("admins", new JsonObject());
        // Stored as 1 or 0; the tests expect three tabs for a club circle and a single discussion
        // tab otherwise.
        c.addProperty("club_enable", club ? 1 : 0);
        // The object returned by add carries the new id under the key passed to it, read back here
        // as a string.
        String cid = store().add("circles", c, "circle_id").get("circle_id").getAsString();
        // One members row per uid; with no uids the circle has no members.
        for (String uid : members) {
            JsonObject m = new JsonObject();
            m.addProperty("cid", cid);
            m.addProperty("uid", uid);
            store().add("members", m, null);
        }
        return cid;
    }

    static String addPost(String uid, String cid, String content) {
        JsonObject t = new JsonObject();
        // A type 0 topic with empty title, images and videos; the topic id is read back the same
        // way as the circle id.
        t.addProperty("type", 0);
        t.addProperty("uid", uid);
        t.addProperty("cid", cid);
        t.addProperty("title", "");
        t.addProperty("content", content);
        t.add("images", new JsonArray());
        t.add("videos", new JsonArray());
        return store().add("topics", t, "topic_id").get("topic_id").getAsString();
    }

    static String addQuestion(String uid, String cid, String content, String answerId) {
        JsonObject q = new JsonObject();
        q.addProperty("cid", cid);
        q.addProperty("uid", uid);
        q.addProperty("content", content);
        // An empty answerId marks an open question; a post id marks it answered and makes its
        // answer layout visible.
        q.addProperty("answer_id", answerId);
        return store().add("questions", q, "question_id").get("question_id").getAsString();
    }

    static CircleActivity open(String cid) {
        Intent intent = new Intent();
        // Opened by id only, so the circle and its tabs arrive later from the server; setup()
        // drives the activity through create, start and resume.
        intent.putExtra("key-id", cid);
        return Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
    }

    static CircleFragment circleFragment(CircleActivity activity) {
        // The first CircleFragment among the activity's top-level fragments; AssertionError when
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) {
                return (CircleFragment) f;
            }
        }
        throw new AssertionError("no circle fragment");
    }

    static ListView page(CircleActivity activity, Class<?> cls) {
        // The lookup itself is the wait condition, so the page's list is fetched again once it
        // holds.
        waitUntil(() -> findPage(activity, cls) != null);
        return findPage(activity, cls);
    }

    private static ListView findPage(CircleActivity activity, Class<?> cls) {
        // The child manager's list may be null and is then treated as empty; a page whose view is
        // not created yet is skipped.
        List<Fragment> pages = circleFragment(activity).getChildFragmentManager().getFragments();
        for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages) {
            if (cls.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.app_pull_listview_fragment_listview);
            }
        }
        return null;
    }

    /**
     * Keeps only items of the given class, so header, footer and other row types drop out.
     */
    static <T> List<T> rows(ListView lv, Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            if (cls.isInstance(lv.getItemAtPosition(i))) {
                out.add(cls.cast(lv.getItemAtPosition(i)));
            }
        }
        return out;
    }

    /**
     * First position whose non-null item matches, or -1 when none does.
     */
    static int positionOf(ListView lv, java.util.function.Predicate<Object> p) {
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) != null && p.test(lv.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    static int postRow(ListView lv, String postId) {
        return positionOf(lv, o -> o instanceof PostBean && postId.equals(((PostBean) o).getPostId()));
    }

    static int questionRow(ListView lv, String qid) {
        return positionOf(lv, o -> o instanceof QuestionInfoBean && qid.equals(((QuestionInfoBean) o).getQuestionId()));
    }

    static View rowView(ListView lv, int position) {
        // Asks the adapter for a fresh row with no recycled view, so each call reflects the item's
        // current bean state.
        return lv.getAdapter().getView(position, null, lv);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        // Both text helpers throw ClassCastException when the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The header has both of its answers, which come in any order: the circle (its name; the
     * buttons need it) and the user's authorization (the membership button's label with its crown:
     * the layout's own text is "开通会员" already).
     */
    static boolean headerLoaded(android.app.Activity activity, String vipLabel) {
        TextView vip = activity.findViewById(R.id.circle_top_vip);
        // getCompoundDrawables returns left, top, right, bottom, so index 0 is the left drawable
        // next to the label.
        return !text(activity, R.id.circle_top_name).isEmpty()
                && vipLabel.equals(vip.getText().toString()) && vip.getCompoundDrawables()[0] != null;
    }

    @Test
    public void clubCircleShowsHeaderAndThreeTabsOtherCirclesDiscussOnly() {
        // The account 13800000002 is stored as uid 1003, as the store counts in other tests show.
        loginAs("13800000002", "123456");
        CircleActivity club = open("10");
        // Circle 10 is opened by id, so the header fills in asynchronously; the name is awaited
        // before anything is checked.
        waitUntil(() -> text(club, R.id.circle_top_name).startsWith("Lin Star Circle"));
        // The banner title is the circle name followed by " club".
        assertEquals("Lin Star Circle club", text(club, R.id.views1_top_banner_centre_text));
        ViewPager pager = club.findViewById(R.id.circle_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("偶像来了", pager.getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, club.findViewById(R.id.circle_indicator).getVisibility());
        assertTrue(text(club, R.id.circle_top_fans_num).startsWith("粉丝 "));
        // Waits for both header answers before checking that the membership button is shown.
        waitUntil(() -> headerLoaded(club, "开通会员"));
        assertEquals(View.VISIBLE, club.findViewById(R.id.circle_top_vip).getVisibility());

        String cid = addCircle("Plain Circle", false, "1001");
        // opened with the circle itself, as the lists do
        Intent withBean = new Intent();
        // The circle's base record is fetched from the server and passed as key-bean, as the lists
        // do.
        withBean.putExtra("key-bean", Constant.gson.fromJson(call("GET", "/circle/v1/circle/" + cid + "/base", null)
                .get("data"), CircleInfoBean.class));
        CircleActivity plain = Robolectric.buildActivity(CircleActivity.class, withBean).setup().get();
        // Checked right after setup, before any wait: the tab count is chosen from the passed
        // bean.
        assertEquals(1, ((ViewPager) plain.findViewById(R.id.circle_viewpager)).getAdapter().getCount());
        waitUntil(() -> text(plain, R.id.circle_top_name).equals("Plain Circle"));
        ViewPager plainPager = plain.findViewById(R.id.circle_viewpager);
        // Checked again after the header loads, so the later answer does not add tabs.
        assertEquals(1, plainPager.getAdapter().getCount());
        assertEquals("讨论区", plainPager.getAdapter().getPageTitle(0));
        assertEquals(View.GONE, plain.findViewById(R.id.circle_indicator).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.circle_top_vip).getVisibility());
    }

    @Test
    public void followFromTheHeaderIsSavedAndLoggedOutItOpensLogin() {
        String cid = addCircle("Header Follow", true, "1001");
        // Logged out, the follow label is still shown, but its click goes to LoginActivity.
        LoginUtils.logout();
        CircleActivity out = open(cid);
        waitUntil(() -> text(out, R.id.circle_top_sign).equals("关注"));
        // Drops intents started during setup so the next read is the click's own.
        shadowOf(out).clearNextStartedActivities();
        out.findViewById(R.id.circle_top_sign).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000002", "123456");
        CircleActivity in = open(cid);
        waitUntil(() -> text(in, R.id.circle_top_sign).equals("关注"));
        in.findViewById(R.id.circle_top_sign).performClick();
        // After following, the button turns into the sign label and the user has exactly one
        // members row.
        waitUntil(() -> text(in, R.id.circle_top_sign).equals("签到"));
        assertEquals(1, store().count("members", "cid", cid, "uid", "1003"));
    }

    @Test
    public void idolTabListsTheStarsPostsLikesOneAndOpensItsDetail() {
        loginAs("13800000002", "123456");
        // Added in this order, so the newer post must sit above the older one in the list.
        String older = addPost("1001", "10", "Idol tab older");
        String newer = addPost("1001", "10", "Idol tab newer");
        addPost("1002", "10", "A fan's post stays off the idol tab");
        CircleActivity activity = open("10");
        // Position above 0 also rules out -1, the value for a missing row.
        waitUntil(() -> postRow(page(activity, IdolFragment.class), older) > 0);
        ListView lv = page(activity, IdolFragment.class);
        assertTrue(postRow(lv, newer) < postRow(lv, older));
        assertTrue(rows(lv, PostBean.class).stream().allMatch(p -> "1001".equals(p.getUser().getUid())));

        int pos = postRow(lv, newer);
        PostBean bean = (PostBean) lv.getItemAtPosition(pos);
        assertEquals("赞", text(rowView(lv, pos), R.id.item_bottom_up));
        rowView(lv, pos).findViewById(R.id.item_bottom_up_layout).performClick();
        // The second click comes before the first request is answered.
        rowView(lv, pos).findViewById(R.id.item_bottom_up_layout).performClick(); // again while the first is pending
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Waits until the bean is liked and Ion has no pending requests, so both clicks have been
        // answered before the count is read.
        waitUntil(() -> bean.isUp() && com.koushikdutta.ion.Ion.getDefault(app).getPendingRequestCount(app) == 0);
        // One like despite two clicks: a second request did not add another.
        assertEquals(1, bean.getUpCt());
        assertEquals("1", text(rowView(lv, pos), R.id.item_bottom_up));
        // Likes are stored under ref "post_" plus the post id.
        assertEquals(1, store().count("ups", "ref", "post_" + newer, "uid", "1003"));
        rowView(lv, pos).findViewById(R.id.item_bottom_up_layout).performClick(); // liked already: no second like
        // Runs any posted work so a second like, had one been sent, would show in the count.
        idle();
        assertEquals(1, bean.getUpCt());

        // The row click opens SpecificActivity with the row's PostBean as key-bean.
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer, ((PostBean) next.getParcelableExtra("key-bean")).getPostId());
    }

    @Test
    public void discussionTabLoadsMoreOnPullUpAndOpensAPost() {
        loginAs("13800000002", "123456");
        String cid = addCircle("Busy Discussion", false, "1001", "1002", "1003");
        String first = addPost("1002", cid, "Discussion 0");
        // Posts 1 to 22 alternate between users 1002 and 1003; with post 0 that is 23 fan posts.
        for (int i = 1; i < 23; i++) {
            addPost(i % 2 == 0 ? "1002" : "1003", cid, "Discussion " + i);
        }
        addPost("1001", cid, "The star's own post is on the idol tab only");
        CircleActivity activity = open(cid);
        // The first page holds 20 of the 23 posts, newest first, so row 0 is "Discussion 22".
        waitUntil(() -> rows(page(activity, DiscussFragment.class), PostBean.class).size() == 20);
        ListView lv = page(activity, DiscussFragment.class);
        assertEquals("Discussion 22", rows(lv, PostBean.class).get(0).getContent());

        // the user drags the list until its footer comes into sight
        PullListView plv = (PullListView) lv;
        // The touch scroll state is set first so the following onScroll counts as the user's drag.
        plv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // firstVisible 0 with visible and total both lv.getCount() puts the footer in sight, which
        // asks for the next page.
        plv.onScroll(lv, 0, lv.getCount(), lv.getCount());
        // The second page adds the remaining 3 posts, so 20 + 3 = 23 and the last row is the
        // oldest, "Discussion 0".
        waitUntil(() -> rows(lv, PostBean.class).size() == 23);
        assertEquals("Discussion 0", rows(lv, PostBean.class).get(22).getContent());

        int pos = postRow(lv, first);
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, ((PostBean) next.getParcelableExtra("key-bean")).getPostId());
    }

    @Test
    public void questionTabSortsOpensTheAnswerAsksTooAndOffersTheRowDialog() {
        loginAs("13800000002", "123456");
        String cid = addCircle("Question Club", true, "1001", "1002", "1003");
        String answer = addPost("1001", cid, "The answer video");
        String answered = addQuestion("1002", cid, "Answered question", answer);
        String open = addQuestion("1002", cid, "Open question", "");
        CircleActivity activity = open(cid);
        ViewPager pager = activity.findViewById(R.id.circle_viewpager);
        // Opened by id, so the pager's adapter and its three tabs exist only once the circle has
        // loaded.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3); // opened by id, the tabs come with the circle
        // Tab 1 is the question tab; idle lets the pager create its fragment.
        pager.setCurrentItem(1);
        idle();
        waitUntil(() -> questionRow(page(activity, QuestionFragment.class), answered) > 0);
        ListView lv = page(activity, QuestionFragment.class);

        // newest first by "time, descending"; the sort dialog's "ascending" turns it round
        lv.findViewById(R.id.question_change_tv).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // The answered question was added first, so ascending order puts it above the open one.
        sort.findViewById(R.id.question_change_dialog_positive).performClick();
        waitUntil(() -> questionRow(lv, answered) > 0 && questionRow(lv, answered) < questionRow(lv, open));

        View answeredRow = rowView(lv, questionRow(lv, answered));
        assertEquals(View.VISIBLE, answeredRow.findViewById(R.id.question_answer_layout).getVisibility());
        // The answer layout opens SpecificActivity with the answer post's id as key-id.
        answeredRow.findViewById(R.id.question_answer_layout).performClick();
        Intent toAnswer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificActivity.class.getName(), toAnswer.getComponent().getClassName());
        assertEquals(answer, toAnswer.getStringExtra("key-id"));
        assertEquals(View.GONE, rowView(lv, questionRow(lv, open)).findViewById(R.id.question_answer_layout).getVisibility());

        QuestionInfoBean openBean = (QuestionInfoBean) lv.getItemAtPosition(questionRow(lv, open));
        // The same-question button is clicked only after both header answers are in.
        waitUntil(() -> headerLoaded(activity, "开通会员"));
        rowView(lv, questionRow(lv, open)).findViewById(R.id.question_cmt_layout).performClick();
        // The confirm dialog's sure button sends the request; the bean's flag is awaited before
        // its count is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
        waitUntil(openBean::isSameAnswer);
        assertEquals(1, openBean.getRaiseSameCt());
        // The logged-in user, uid 1003, has one row in the same collection for this question.
        assertEquals(1, store().count("same", "qid", open, "uid", "1003"));
        rowView(lv, questionRow(lv, open)).findViewById(R.id.question_cmt_layout).performClick(); // asked already
        idle();
        assertEquals(1, openBean.getRaiseSameCt());
        // Still one row in total after the second click, counting every uid.
        assertEquals(1, store().count("same", "qid", open));

        int pos = questionRow(lv, open);
        // A plain row click opens a dialog instead of starting an activity.
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        // Its same option opens RaiseSameUserActivity with the question id as key-id.
        more.findViewById(R.id.question_item_dialog_same).performClick();
        Intent same = shadowOf(activity).getNextStartedActivity();
        assertEquals(RaiseSameUserActivity.class.getName(), same.getComponent().getClassName());
        assertEquals(open, same.getStringExtra("key-id"));
    }

    @Test
    public void whoAskedTheSameListsTheUsersAndOpensASpace() {
        loginAs("13800000002", "123456");
        String qid = addQuestion("1001", "10", "Asked by many", "");
        // Two users, 1002 and 1003, are recorded as asking the same question.
        for (String uid : new String[]{"1002", "1003"}) {
            JsonObject s = new JsonObject();
            s.addProperty("qid", qid);
            s.addProperty("uid", uid);
            store().add("same", s, null);
        }
        Intent intent = new Intent();
        intent.putExtra("key-id", qid);
        RaiseSameUserActivity activity = Robolectric.buildActivity(RaiseSameUserActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.app_pull_listview_fragment_listview);
        // Waits for an adapter, at least one non-null item, and two user rows once headers and
        // footers are subtracted.
        waitUntil(() -> lv.getAdapter() != null && positionOf(lv, o -> true) >= 0
                && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= 2);
        // First data row, right after any header views; it shows user 1003.
        int pos = lv.getHeaderViewsCount();
        assertEquals("Da Wei", text(rowView(lv, pos), R.id.raise_same_user_name));
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FansSpaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", ((UserBean) next.getParcelableExtra("key-bean")).getUid());
    }

    @Test
    public void signInOnceThenTheButtonOpensTheSignCalendar() {
        // The account 13800000001 is stored as uid 1002, as the sign row and the calendar URL
        // show.
        loginAs("13800000001", "123456");
        String cid = addCircle("Sign Here", true, "1001", "1002");
        CircleActivity activity = open(cid);
        waitUntil(() -> text(activity, R.id.circle_top_name).startsWith("Sign Here"));
        // The member has not signed today, so the button shows the sign label.
        assertEquals("签到", text(activity, R.id.circle_top_sign));
        activity.findViewById(R.id.circle_top_sign).performClick();
        waitUntil(() -> text(activity, R.id.circle_top_sign).equals("已签到"));
        assertEquals(1, store().count("signs", "cid", cid, "uid", "1002"));

        // Once signed, the same button opens the sign calendar in WebViewActivity.
        activity.findViewById(R.id.circle_top_sign).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The calendar URL carries the circle id and the user id as query values.
        assertTrue(next.getStringExtra("key-url").startsWith(BASE + "/chudao/v1/sign.html?cid=" + cid + "&uid=1002"));
    }

    @Test
    public void theStarsFansListFromTheMineTabOpensAFansSpace() {
        // The account 13800000000 is the star, uid 1001, of circle 10.
        loginAs("13800000000", "123456");
        com.cyvalia.main.MainActivity main = Robolectric.buildActivity(com.cyvalia.main.MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        // The fans count must be a positive number with no leading zero before the fans layout is
        // clicked.
        waitUntil(() -> main.findViewById(R.id.fans_layout) != null && main.findViewById(R.id.fans_layout).isShown()
                && text(main, R.id.fans_count).matches("[1-9][0-9]*"));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fans_layout).performClick();
        Intent toFans = shadowOf(main).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), toFans.getComponent().getClassName());
        // The fans list is opened for the star's circle, id 10.
        assertEquals("10", toFans.getStringExtra("key-id"));

        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class, toFans).setup().get();
        ListView lv = activity.findViewById(R.id.app_pull_listview_fragment_listview);
        // At least the star and two fans are listed.
        waitUntil(() -> rows(lv, UserBean.class).size() >= 3);
        int star = positionOf(lv, o -> o instanceof UserBean && "1001".equals(((UserBean) o).getUid()));
        lv.performItemClick(null, star, lv.getItemIdAtPosition(star));
        // Clicking the star's own row starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        int fan = positionOf(lv, o -> o instanceof UserBean && "1002".equals(((UserBean) o).getUid()));
        assertEquals("Xiao Mei", text(rowView(lv, fan), R.id.raise_same_user_name));
        lv.performItemClick(null, fan, lv.getItemIdAtPosition(fan));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FansSpaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", ((UserBean) next.getParcelableExtra("key-bean")).getUid());
    }

    @Test
    public void likeInThePostDetailRaisesTheCountOfItsRow() {
        loginAs("13800000002", "123456");
        String cid = addCircle("Liked Posts", false, "1001", "1002", "1003");
        String post = addPost("1002", cid, "Liked twice already");
        // Two earlier likes, so the row and the detail start at 2.
        for (String uid : new String[]{"1001", "1002"}) {
            JsonObject up = new JsonObject();
            up.addProperty("ref", "post_" + post);
            up.addProperty("uid", uid);
            store().add("ups", up, null);
        }
        CircleActivity circle = open(cid);
        waitUntil(() -> postRow(page(circle, DiscussFragment.class), post) > 0);
        ListView lv = page(circle, DiscussFragment.class);
        int pos = postRow(lv, post);
        assertEquals("2", text(rowView(lv, pos), R.id.item_bottom_up));
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
        Intent toDetail = shadowOf(circle).getNextStartedActivity();

        SpecificActivity detail = Robolectric.buildActivity(SpecificActivity.class, toDetail).setup().get();
        // The detail header shows the like count in parentheses; one like takes it from 2 to 3.
        waitUntil(() -> text(detail, R.id.specific_change_header_up).equals("赞(2)"));
        detail.findViewById(R.id.item_bottom_up_layout).performClick();
        waitUntil(() -> text(detail, R.id.specific_change_header_up).equals("赞(3)"));
        assertEquals(1, store().count("ups", "ref", "post_" + post, "uid", "1003"));

        detail.onBackPressed();
        // The detail's result is handed back by hand so the circle activity can update its row.
        shadowOf(circle).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        PostBean row = (PostBean) lv.getItemAtPosition(pos);
        assertTrue(row.isUp());
        // The row's bean now shows the like and the count of 3 without reloading the list.
        assertEquals(3, row.getUpCt());
    }

    @Test
    public void theStarOpensTheAnswerOfAnAnsweredQuestion() {
        loginAs("13800000000", "123456");
        String cid = addCircle("Star Answers", true, "1001", "1002");
        String answer = addPost("1001", cid, "My answer");
        String answered = addQuestion("1002", cid, "Answered for the star", answer);
        CircleActivity activity = open(cid);
        // The star's label differs from a fan's, so waiting for it shows the star's authorization
        // has been loaded.
        waitUntil(() -> headerLoaded(activity, "续费会员")); // the star's authorization is in
        ((ViewPager) activity.findViewById(R.id.circle_viewpager)).setCurrentItem(1);
        idle();
        waitUntil(() -> questionRow(page(activity, QuestionFragment.class), answered) > 0);
        ListView lv = page(activity, QuestionFragment.class);
        rowView(lv, questionRow(lv, answered)).findViewById(R.id.question_answer_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(answer, next.getStringExtra("key-id"));
    }
}
