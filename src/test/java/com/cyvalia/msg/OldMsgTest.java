/*
 * Checks the old message screens against the server's store. inbox() builds a fresh account that
 * one user follows and likes and that two users comment on, then logs that account back in, so
 * every test that calls it starts from the same inbox. The first test reads the four unread
 * counters through their callbacks, then opens the my-messages list, checks an event row and
 * follows the fan back from a row. The other tests check that replies and likes land in separate
 * lists, and that notices record their read time and open their full text. rows() and the
 * inherited find() and field() reach the fragments' private lists and adapters, polling until the
 * expected rows arrive.
 */
package com.cyvalia.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.msg.MsgAggre;
import com.cyvalia.common.model.msg.Notice;
import com.cyvalia.common.utils.NewIncUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.my.MyHelper;
import com.cyvalia.my.MyMsgActivity;
import com.cyvalia.my.MyNoticeActivity;
import com.cyvalia.my.OldMyTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** O53 my messages with follow back, O54 reply and like lists, O55 system notices, O56 unread counters. */
public class OldMsgTest extends OldMyTest {

    /**
     * Uid of the user who follows and likes in inbox(); set only there, so a test must call
     * inbox() before reading it.
     */
    private String fanId;

    /** A fresh account whose topic got a follow, two comments and a like from two others; logged in. */
    private LoginBean inbox() {
        LoginBean me = newUser();
        String meId = me.getUserInfo().getUid();
        // The response's data field is the new topic id; the like and comment calls refer to it as
        // "post_" plus that id.
        String topic = call("POST", "/post/v1/fans/post/info?tk=" + me.getToken(),
                "{\"refer_id\":\"circle_12\",\"content\":\"Rehearsal notes\"}").get("data").getAsString();
        LoginBean a = newUser();
        LoginBean b = newUser();
        // Kept in the field so the follow-back test can check the follow against this uid.
        fanId = a.getUserInfo().getUid();
        call("POST", "/relation/v1/user/" + fanId + "/follow?tk=" + a.getToken(), "{\"add\":[\"" + meId + "\"]}");
        call("POST", "/up/v1/fans/ref/post_" + topic + "/info?tk=" + a.getToken(), "{}");
        // Both users comment, which gives the two reply messages the counters and lists expect.
        for (LoginBean x : new LoginBean[]{a, b}) {
            call("POST", "/comment/v1/comment/info?tk=" + x.getToken(),
                    "{\"ref_id\":\"post_" + topic + "\",\"content\":\"Nice\"}");
        }
        // newUser() leaves the last account created (b) logged in, so the owner is logged in again
        // by the username found under its uid in the store.
        return oldLogin(store().get("users", "uid", meId).get("username").getAsString());
    }

    /**
     * Takes the first fragment of class c, reads its private "list" and polls until it holds
     * exactly n rows; the live list is returned, so later reads see whatever the fragment has
     * loaded by then.
     */
    private static <T> List<T> rows(FragmentActivity a, Class<? extends com.cyvalia.common.base.savfragment.PullListSaveFragment> c, int n) {
        Object f = find(a, c);
        List<T> list = field(f, "list");
        waitUntil(() -> list.size() == n);
        return list;
    }

    @Test
    public void unreadCountersThenMyMessagesWithFollowBack() {
        LoginBean me = inbox();
        // Each slot starts at -1, meaning "not answered yet"; slots 0, 1 and 3 are the reply, like
        // and notice counts, and slot 2 is the new-fans count.
        int[] counts = {-1, -1, -1, -1};
        NewIncUtils.loadNewsIncRelyNum(n -> counts[0] = n);
        NewIncUtils.loadNewsIncUpNum(n -> counts[1] = n);
        NewIncUtils.loadNewIncNoticeNum(n -> counts[3] = n);
        MyHelper.onGetIncFansNum(new MyHelper.OnResultListener() {
            @Override
            public void onSuccess(int n) {
                counts[2] = n;
            }

            // A failed request leaves slot 2 at -1, so the wait below does not pass.
            @Override
            public void onFailed(String msg) {
            }
        });
        waitUntil(() -> counts[0] >= 0 && counts[1] >= 0 && counts[2] >= 0 && counts[3] >= 0);
        assertEquals(2, counts[0]); // two comments
        assertEquals(2, counts[1]); // a like and a follow
        assertEquals(1, counts[2]); // one new fan
        // A fresh account has seen no notice, so every notice in the store counts as new.
        assertEquals(store().all("notices").size(), counts[3]); // none seen yet

        // a topic event (type 6) shows its text in the like row's layout
        store().add("msgs", Constant.gson.fromJson("{\"to\":\"" + me.getUserInfo().getUid() + "\",\"msg_type\":6,\"from\":\""
                + fanId + "\",\"ref\":\"\",\"comment\":\"\",\"content\":\"活动开始了\",\"read\":0}", JsonObject.class), "msg_id");
        // Opened only after the event message is added, so the first load already includes it.
        FragmentActivity a = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        // Five rows: the two comments, the like, the follow and the added type 6 event.
        List<MsgAggre> all = rows(a, MsgMeFragment.class, 5);
        BaseAdapter adapter = field(find(a, MsgMeFragment.class), "adapter");
        int event = 0;
        while (all.get(event).getMsg_type() != 6) {
            event++;
        }
        // A null convertView makes the adapter inflate a new row; the FrameLayout serves only as a
        // parent for inflation.
        TextView eventText = adapter.getView(event, null, new FrameLayout(a)).findViewById(R.id.msg_support_content);
        // The event text sits in the like row's layout, so its parent container has to be visible
        // for the text to show.
        assertEquals(View.VISIBLE, ((View) eventText.getParent()).getVisibility());
        assertEquals("活动开始了", eventText.getText().toString());
        int follow = 0;
        while (all.get(follow).getMsg_type() != 5) {
            follow++;
        }
        // Type 5 is the follow row; its focus button follows the fan back.
        adapter.getView(follow, null, new FrameLayout(a)).findViewById(R.id.follow_item_focus).performClick();
        waitUntil(() -> follows(me.getUserInfo().getUid(), fanId));
    }

    @Test
    public void replyAndLikeListsAreSeparate() {
        inbox();
        FragmentActivity replies = Robolectric.buildActivity(MsgReplyActivity.class).setup().get();
        List<MsgAggre> r = rows(replies, MsgMeReplyFragment.class, 2);
        // The reply list holds only the two comments, which are type 1.
        assertTrue(r.stream().allMatch(m -> m.getMsg_type() == 1));
        FragmentActivity ups = Robolectric.buildActivity(MsgUpActivity.class).setup().get();
        List<MsgAggre> u = rows(ups, MsgMeUpFragment.class, 2);
        // The like list holds the like and the follow, so no row is a comment.
        assertTrue(u.stream().noneMatch(m -> m.getMsg_type() == 1));
    }

    @Test
    public void noticesAreReadAndShowTheirFullText() {
        inbox();
        FragmentActivity a = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        MsgNotifyFragment f = find(a, MsgNotifyFragment.class);
        List<Notice> list = field(f, "list");
        waitUntil(() -> list.size() >= 2);
        // Once loaded, the first notice's createTime is stored as the last-seen notice time, which
        // keeps later counts of new notices at zero.
        assertEquals(list.get(0).getCreateTime(), SettingsProvider.getNoticeTime());
        int system = 0;
        // Finds the first notice whose type is "system"; the loop relies on the store holding one.
        while (!"system".equals(list.get(system).getNoticeType())) {
            system++;
        }
        ListView lv = field(f, "listView");
        // ListView positions include header rows, so the header count is added to the list index.
        shadowOf(lv).performItemClick(system + lv.getHeaderViewsCount());
        Intent next = shadowOf(a).getNextStartedActivity();
        // The activity is built from the intent the notice list started, so it receives the same
        // extras.
        FragmentActivity text = Robolectric.buildActivity(MsgContentActivity.class, next).setup().get();
        assertEquals(list.get(system).getContent(),
                ((TextView) text.findViewById(R.id.msg_content_text)).getText().toString().trim());
    }
}
