/*
 * Drives the old personal page and the lists reached from it: following another user and opening
 * chat, editing one's own profile, the fans list with follow back, the following list with
 * unfollow, joining the star's managed circles, joined circles, and a user's topics and replies.
 * Most screens are opened the way the app opens them, through JumpUtils on a bare host activity,
 * and the inherited next() gives back the activity that was started. clickInRow() and field()
 * reach private adapters and lists. Outcomes are checked in the store, polling because requests
 * finish asynchronously.
 */
package com.cyvalia.my.fanscentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvalia.my.OldMyTest;
import com.cyvalia.R;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.msg.Msg;
import com.cyvalia.common.model.my.RelationBean;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.my.editinfo.EditInfoActivity;
import com.cyvalia.my.fanslist.FanslistActivity;
import com.cyvalia.my.fanslist.FanslistFragment;
import com.cyvalia.my.follow.MyFollowsFragment;
import com.cyvalia.my.mytopic.MyReplyContentFragment;
import com.cyvalia.my.mytopic.MyTopicContentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;


/** O37 personal page, O38 managed circles, O39 joined circles, O40 a user's topics, O41 fans list, O42 following list. */
public class PersonalPageTest extends OldMyTest {

    /** Clicks a view of a list row as the list would show it. */
    static void clickInRow(Object fragment, int row, int id) {
        // Builds the row afresh from the fragment's private adapter with a throwaway parent; the
        // click handlers set in getView act on that row's data.
        BaseAdapter adapter = field(fragment, "adapter");
        adapter.getView(row, null, new FrameLayout(((Fragment) fragment).getActivity())).findViewById(id).performClick();
    }

    /**
     * The User carries only the uid; JumpUtils starts the personal page from the bare host.
     */
    static FansCentralActivity personal(String uid) {
        User u = new User();
        u.setUserId(uid);
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpUtils.toPersonalActivity(host, u, 0);
        return (FansCentralActivity) next(host);
    }

    @Test
    public void personalPageFollowsChatsAndEditsForOneself() {
        // The other user is created first, so "me" is the account left logged in.
        LoginBean other = newUser();
        LoginBean me = newUser();
        FansCentralActivity page = personal(other.getUserInfo().getUid());
        FansCentralFragment f = find(page, FansCentralFragment.class);
        // relationShip is 0 before the follow and becomes 1 once it is recorded.
        waitUntil(() -> (int) field(f, "relationShip") == 0);
        page.findViewById(R.id.fans_folllow_btn).performClick();
        waitUntil(() -> follows(me.getUserInfo().getUid(), other.getUserInfo().getUid()));
        waitUntil(() -> (int) field(f, "relationShip") == 1);
        page.findViewById(R.id.fans_chat).performClick();
        // The chat screen is named by its class name as a string.
        assertEquals("com.cyvalia.im.imcontent.ImContentActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        FansCentralActivity mine = personal(me.getUserInfo().getUid());
        // On one's own page, the edit button opens the profile editor.
        mine.findViewById(R.id.fans_edit_btn).performClick();
        assertEquals(EditInfoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fansListFollowsBack() {
        LoginBean fan = newUser();
        // Created last, so this account is the one logged in.
        LoginBean me = newUser();
        String fanId = fan.getUserInfo().getUid();
        String meId = me.getUserInfo().getUid();
        // The follow is made with the fan's token, straight against the server, before the list is
        // opened.
        call("POST", "/relation/v1/user/" + fanId + "/follow?tk=" + fan.getToken(), "{\"add\":[\"" + meId + "\"]}");
        assertTrue(follows(fanId, meId));
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpUtils.toFansListActivity(host, 1, null);
        FanslistActivity fans = (FanslistActivity) next(host);
        FanslistFragment f = find(fans, FanslistFragment.class);
        List<RelationBean> list = field(f, "list");
        // The fresh account has exactly one fan.
        waitUntil(() -> list.size() == 1);
        assertEquals(fanId, list.get(0).getUser().getUserId());
        // a fan who gave no gender is listed by name alone
        BaseAdapter adapter = field(f, "adapter");
        TextView name = adapter.getView(0, null, new FrameLayout(fans)).findViewById(R.id.user_item_name);
        assertEquals(fan.getUserInfo().getNickname(), name.getText().toString());
        // The row's focus button follows the fan back.
        clickInRow(f, 0, R.id.user_item_focus);
        waitUntil(() -> follows(meId, fanId));
    }

    @Test
    public void followingListUnfollows() {
        LoginBean a = newUser();
        LoginBean b = newUser();
        LoginBean me = newUser();
        String meId = me.getUserInfo().getUid();
        // One request follows both users, with both uids in the add list.
        call("POST", "/relation/v1/user/" + meId + "/follow?tk=" + me.getToken(),
                "{\"add\":[\"" + a.getUserInfo().getUid() + "\",\"" + b.getUserInfo().getUid() + "\"]}");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpUtils.toMyFollowActivity(host, 2, null);
        MyFollowsFragment f = find(next(host), MyFollowsFragment.class);
        List<RelationBean> list = field(f, "list");
        waitUntil(() -> list.size() == 2);
        // The id is read before the click, because the unfollowed row may leave the list.
        String first = list.get(0).getUser().getUserId();
        clickInRow(f, 0, R.id.user_item_focus);
        waitUntil(() -> !follows(meId, first));
        // Only the follow of the other user remains.
        assertEquals(1, store().count("follows", "from", meId));
    }

    @Test
    public void managedCirclesOfTheStarCanBeJoined() {
        // The star's uid is looked up by that account's username.
        String star = store().get("users", "username", "13800000000").get("uid").getAsString();
        // Created after the lookup and left logged in, so the joins below are this account's.
        LoginBean me = newUser();
        FansCentralActivity page = personal(star);
        FansCentralFragment f = find(page, FansCentralFragment.class);
        // The title is clicked only after the page has loaded the managed-circle data.
        waitUntil(() -> field(f, "userCircleManager") != null);
        page.findViewById(R.id.fans_title_layout).performClick();
        FansCircleManagerFragment m = find(next(page), FansCircleManagerFragment.class);
        android.widget.ListView high = field(m, "highListview");
        Circle first = (Circle) high.getAdapter().getItem(0);
        // A fresh account has joined no circle, so the first circle is not joined.
        assertTrue(!first.isJoin());
        // The ListView itself serves as the parent when the row is built.
        high.getAdapter().getView(0, null, high).findViewById(R.id.fans_circle_join).performClick();
        // Joining adds exactly one member record for this circle and user.
        waitUntil(() -> store().count("members", "cid", first.getCircleId(), "uid", me.getUserInfo().getUid()) == 1);
    }

    @Test
    public void joinedCirclesAreListed() {
        LoginBean fan = oldLogin("13800000001");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpUtils.toJoinCircleList(host, fan.getUserInfo().getUid(), true);
        FansJoinCircleFragment f = find(next(host), FansJoinCircleFragment.class);
        List<Circle> list = field(f, "list");
        // This existing account is in at least two circles.
        waitUntil(() -> list.size() >= 2);
    }

    @Test
    public void aUsersTopicsAndRepliesAreListed() {
        LoginBean me = oldLogin("13800000002");
        String one = call("POST", "/post/v1/fans/post/info?tk=" + me.getToken(),
                "{\"refer_id\":\"circle_12\",\"content\":\"First step\"}").get("data").getAsString();
        String two = call("POST", "/post/v1/fans/post/info?tk=" + me.getToken(),
                "{\"refer_id\":\"circle_12\",\"content\":\"Second step\"}").get("data").getAsString();
        call("POST", "/comment/v1/comment/info?tk=" + me.getToken(),
                "{\"ref_id\":\"post_" + one + "\",\"content\":\"Answering " + one + "\"}");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpUtils.toMyTopicActivity(host, me.getUserInfo().getUid());
        MyTopicContentFragment f = find(next(host), MyTopicContentFragment.class);
        List<TopicBean> list = field(f, "list");
        // Only the two new topics are counted, since the account may already have others.
        waitUntil(() -> list.stream().filter(t -> one.equals(t.getTopicId()) || two.equals(t.getTopicId())).count() == 2);
        // The replies fragment lives in the same activity as the topics fragment.
        List<Msg> rows = field(find(f.getActivity(), MyReplyContentFragment.class), "list");
        waitUntil(() -> rows.stream().anyMatch(m -> ("Answering " + one).equals(m.getContent())));
    }
}
