/*
 * Exercises the old circle page. open(id) starts SpecificCircleActivity for a circle, and
 * fragment() reaches the SpecificCircleFragment whose header, lists and dialogs are inspected.
 * Tests set up server state through call with the logged-in user's token (pinning a topic, signing
 * in) and then wait on the page's fields, because every load is asynchronous. Pinned topics are
 * checked both on the page and in the local store read by TopTopicUtils. Join, quit and sign-in go
 * through the header's join button, whose label tells which state the page believes in.
 */
package com.cyvalia.circle.specificircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.sign.Sign;
import com.cyvalia.common.orm.TopTopic;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.TopTopicUtils;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.my.login.LoginAndRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** O09–O11: the old circle page, joining and leaving it, and signing in. */
public class SpecificCircleTest extends OldScreenTest {

    private SpecificCircleActivity open(String circleId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecificCircleActivity.class).putExtra("key-id", circleId);
        return Robolectric.buildActivity(SpecificCircleActivity.class, i).setup().get();
    }

    private static SpecificCircleFragment fragment(SpecificCircleActivity a) {
        return field(a, "fragment");
    }

    @Test
    public void opensCircleWithTopicsAndKeepsPinnedOnes() {
        loginAs("13800000001", "123456"); // a manager of circle 10
        // Topic 22 is pinned before the page opens, so the page's first load already sees it as
        // pinned.
        call("POST", "/circle/v1/circle/10/top/22?tk=" + Constant.userTk, "{}");
        SpecificCircleActivity a = open("10");
        SpecificCircleFragment f = fragment(a);
        waitUntil(() -> OldScreenTest.<List<TopicBean>>field(f, "list").size() >= 3);
        // The page writes pinned topics into the local store after its load answers, so the store
        // is waited on separately from the topic list.
        waitUntil(() -> !TopTopicUtils.getTopTopicByCircleId("10").isEmpty());
        List<TopTopic> pinned = TopTopicUtils.getTopTopicByCircleId("10");
        assertTrue(pinned.stream().anyMatch(t -> "22".equals(t.getTopicId())));
        TextView title = (TextView) a.findViewById(R.id.views1_top_banner_centre_text);
        waitUntil(() -> title.getText().length() > 0); // the circle comes apart from its topics, in any order
        // The banner shows the circle name with 圈 appended.
        assertEquals("Lin Star Circle圈", title.getText().toString());
        // The pin is removed again so the circle's pinned state is unchanged for other tests.
        call("DELETE", "/circle/v1/circle/10/top/22?tk=" + Constant.userTk, null);
    }

    @Test
    public void joinsAndLeaves() {
        loginAs("13800000002", "123456"); // not in circle 11
        SpecificCircleActivity a = open("11");
        SpecificCircleFragment f = fragment(a);
        // The header's join button also serves as the sign button; its label tells the membership
        // state.
        TextView join = field(field(f, "msgHeader"), "join");
        // the button shows 加入 before the join state answers; an answer after the join would undo it
        android.app.Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> "加入".contentEquals(join.getText()) && join.isShown()
                && com.koushikdutta.ion.Ion.getDefault(app).getPendingRequestCount(app) == 0);
        join.performClick();
        JoinCircleDialog joined = field(f, "joinCircleDialog");
        // The join dialog appears only after the join succeeds, so once it shows, isJoin must
        // already be true.
        waitUntil(joined::isShowing);
        assertTrue(f.isJoin());
        // The activity's own join field is a separate menu entry from the header's button; for a
        // member it reads 退出 (quit).
        TextView menu = field(a, "join");
        assertEquals("退出", menu.getText().toString());
        menu.performClick();
        // Leaving needs the quit dialog's confirm button; only after it is pressed does the page
        // drop membership.
        OldScreenTest.<CstDialog>field(f, "quitDialog").findViewById(R.id.views1_cst_dialog_sure).performClick();
        waitUntil(() -> !f.isJoin());
        assertEquals("加入", menu.getText().toString());
    }

    @Test
    public void signsInOnceADay() {
        loginAs("13800000002", "123456"); // a member of circle 12
        SpecificCircleActivity a = open("12");
        TextView sign = field(field(fragment(a), "msgHeader"), "join");
        // For a member who has not signed in today, the header button reads 签到 (sign in).
        waitUntil(() -> "签到".contentEquals(sign.getText()));
        sign.performClick();
        // Success is checked on the server: the circle's sign record for that user must report
        // isSigned 1.
        waitUntil(() -> call("GET", "/circle/v1/circle/12/user/1003/sign", null).toString().contains("\"isSigned\":1"));
        // Opened again, the page shows the streak instead of the sign button.
        TextView again = field(field(fragment(open("12")), "msgHeader"), "join");
        waitUntil(() -> "连续签到1天".contentEquals(again.getText()));
    }

    @Test
    public void signRankingFollowsAndUnfollowsASigner() {
        loginAs("13800000002", "123456");
        // Each loginAs replaces Constant.userTk, so each sign call is made as the user just logged
        // in; this gives the ranking at least two signers.
        call("POST", "/circle/v1/circle/10/user/1003/sign?tk=" + Constant.userTk, "{}");
        loginAs("13800000000", "123456");
        call("POST", "/circle/v1/circle/10/user/1001/sign?tk=" + Constant.userTk, "{}");
        loginAs("13800000001", "123456"); // follows 1001, not yet 1003
        Bundle args = new Bundle();
        args.putString("key-id", "10");
        SeqSignFragment f = new SeqSignFragment();
        f.setArguments(args);
        // host() attaches the fragment with the circle id from its arguments, which starts its
        // ranking load.
        host(f);
        List<Sign> rank = field(f, "list");
        waitUntil(() -> rank.size() >= 2);
        int at = 0;
        // Linear search for user 1003's row; if that user is missing, rank.get throws and the test
        // fails.
        while (!"1003".equals(rank.get(at).getUser().getUserId())) {
            at++;
        }
        User signer = rank.get(at).getUser();
        SeqSignAdapter.OnClickFollowListener follow = field(f, "onClickFollowListener");
        // The listener's third argument is true to follow and false to unfollow; the row's User
        // object is updated in place, which is why getmRelation can be waited on.
        follow.onClick(at, signer, true);
        waitUntil(() -> signer.getmRelation() == 2); // 1003 follows 1002 already
        follow.onClick(at, signer, false);
        waitUntil(() -> signer.getmRelation() == 0);
    }

    @Test
    public void joiningLoggedOutAsksForLogin() {
        LoginUtils.logout();
        SpecificCircleActivity a = open("11");
        // Joining while logged out must start LoginAndRegisterActivity instead of sending a join
        // request.
        fragment(a).onCall(SpecificCircleFragment.JOIN_CIRCLE);
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
