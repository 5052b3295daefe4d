/*
 * Drives the moderator tools of circle 10 end to end. An ordinary member posts topics over the
 * API, then a manager account opens the old circle page, waits for its isManager flag, and acts on
 * rows through the fragment's manager listener and dialog. Confirmation and time dialogs are
 * reached after idling the main looper. The pin and intro tests restore circle 10 through the API
 * at the end. The last test calls ManagerH5Utils directly and counts its callbacks in order.
 */
package com.cyvalia.circle.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyvalia.OldScreenTest;
import com.cyvalia.R;
import com.cyvalia.circle.specificircle.SpecificCircleActivity;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.WebViewActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.ManagerH5Utils;
import com.cyvalia.common.widget.dialog.CstDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** O14–O16: a moderator manages topics from the old circle page, edits the circle's data, and the manager page's bridge actions. */
public class CircleManagerTest extends OldScreenTest {

    /**
     * Posts as whoever holds Constant.userTk, so it must run before the login switches to the
     * manager; returns the new topic id.
     */
    private static String newTopic(String text) {
        return call("POST", "/post/v1/fans/post/info?tk=" + Constant.userTk,
                "{\"refer_id\":\"circle_10\",\"content\":\"" + text + "\"}").get("data").getAsString();
    }

    private static SpecificCircleActivity openCircle10() {
        // The key-id extra carries the circle id the page loads.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecificCircleActivity.class).putExtra("key-id", "10");
        return Robolectric.buildActivity(SpecificCircleActivity.class, i).setup().get();
    }

    /**
     * Polls until the fragment's list holds the topic, then returns that very instance, so later
     * changes the fragment makes to it can be observed.
     */
    private static TopicBean find(Object fragment, String id) {
        waitUntil(() -> OldScreenTest.<List<TopicBean>>field(fragment, "list").stream().anyMatch(t -> id.equals(t.getTopicId())));
        return OldScreenTest.<List<TopicBean>>field(fragment, "list").stream().filter(t -> id.equals(t.getTopicId())).findFirst().get();
    }

    @Test
    public void moderatorDigestsAndDeletesATopic() {
        loginAs("13800000002", "123456");
        String id = newTopic("Off-topic post");
        loginAs("13800000001", "123456"); // a manager of circle 10
        SpecificCircleActivity a = openCircle10();
        Object f = field(a, "fragment");
        // The manager flag arrives with a later load, so wait for it before using the manager row
        // action.
        waitUntil(() -> OldScreenTest.<Boolean>field(f, "isManager"));
        TopicBean topic = find(f, id);
        // The row position is found by identity, so it matches the instance the dialog will act
        // on.
        int at = OldScreenTest.<List<TopicBean>>field(f, "list").indexOf(topic);
        BaseCmtSupportAdapter.OnClickManagerListener<TopicBean> row = field(f, "onClickMangerListener");
        row.onClick(at, topic);
        CircleManagerDialog d = field(f, "managerDialog");
        assertTrue(d.isShowing());
        d.findViewById(R.id.circle_manager_digest).performClick();
        // The digest flag is read on the same TopicBean, so this checks the fragment updated its
        // own item.
        waitUntil(() -> topic.getDigest() == 1);

        // Digesting keeps the row in the list, so the earlier position is still valid for the
        // second action.
        row.onClick(at, topic);
        d.findViewById(R.id.circle_manager_del).performClick();
        // Idling the main looper for a second lets the delete confirmation come up before its sure
        // button is clicked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        OldScreenTest.<CstDialog>field(d, "dialog").findViewById(R.id.views1_cst_dialog_sure).performClick();
        // Deletion is confirmed when the topic instance leaves the fragment's list.
        waitUntil(() -> !OldScreenTest.<List<TopicBean>>field(f, "list").contains(topic));

        // The manager's H5 home from the page's menu.
        OldScreenTest.<android.view.View>field(a, "manger").performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void moderatorPinsASecondTopicAfterTheFirst() {
        loginAs("13800000002", "123456");
        String first = newTopic("Pinned first");
        String second = newTopic("Pinned next");
        loginAs("13800000001", "123456");
        Object f = field(openCircle10(), "fragment");
        waitUntil(() -> OldScreenTest.<Boolean>field(f, "isManager"));
        BaseCmtSupportAdapter.OnClickManagerListener<TopicBean> row = field(f, "onClickMangerListener");
        CircleManagerDialog d = field(f, "managerDialog");
        // Each topic in turn opens the dialog, picks top, waits a second for the time dialog,
        // takes the first duration, then waits for the topic to leave the normal list.
        for (String id : new String[]{first, second}) {
            TopicBean topic = find(f, id);
            // The index is looked up anew each round, because pinning the first topic removes its
            // row and shifts the others.
            row.onClick(OldScreenTest.<List<TopicBean>>field(f, "list").indexOf(topic), topic);
            d.findViewById(R.id.circle_manager_top).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            OldScreenTest.<CircleTopicTimeDialog>field(d, "timeDialog").findViewById(R.id.circle_topic_promote_1).performClick();
            waitUntil(() -> !OldScreenTest.<List<TopicBean>>field(f, "list").contains(topic));
        }
        // The pinned list is read before both pins are deleted; the assertion comes after the
        // cleanup, so a failure still leaves circle 10 unpinned.
        String pinned = call("GET", "/circle/v1/circle/10/top/list", null).get("data").toString();
        call("DELETE", "/circle/v1/circle/10/top/" + first + "?tk=" + Constant.userTk, null);
        call("DELETE", "/circle/v1/circle/10/top/" + second + "?tk=" + Constant.userTk, null);
        // The second topic must be in the pinned list, which means a second pin is accepted while
        // the first is pinned.
        assertTrue(pinned.contains("\"topic_id\":\"" + second + "\""));
    }

    @Test
    public void aMemberWhoIsNoModeratorCannotDigest() {
        loginAs("13800000002", "123456");
        String id = newTopic("Can I pin my own post?");
        SpecificCircleActivity a = openCircle10();
        Object f = field(a, "fragment");
        TopicBean topic = find(f, id);
        // The dialog is built directly with circle 10 and both flags false, and onDigest is called
        // as a tap would.
        CircleManagerDialog d = new CircleManagerDialog(a, "10", false, false, null);
        d.setTopicBean(topic);
        d.onDigest();
        // The server refuses the digest for a member: a failure toast appears, the topic stays at
        // 0, and the page never sets isManager.
        waitUntil(() -> toastText().contains("话题加精华失败"));
        assertEquals(0, topic.getDigest());
        assertFalse(OldScreenTest.<Boolean>field(f, "isManager"));
    }

    @Test
    public void moderatorEditsTheCircleIntro() {
        loginAs("13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecificCircleDataActivity.class).putExtra("key-id", "10");
        SpecificCircleDataActivity a = Robolectric.buildActivity(SpecificCircleDataActivity.class, i).setup().get();
        Object f = field(a, "fragment");
        // Waits for the circle's data before the edit text is read, since the field holds the
        // seeded intro only after loading.
        waitUntil(() -> field(f, "circle") != null);
        String before = ((EditText) a.findViewById(R.id.circle_data_edit)).getText().toString();
        assertEquals("Welcome to the official circle.", before);
        ((EditText) a.findViewById(R.id.circle_data_edit)).setText("Official circle: news and talks.");
        a.findViewById(R.id.circle_data_save).performClick();
        // Polls the server's copy of the intro, because saving goes out asynchronously.
        waitUntil(() -> call("GET", "/circle/v1/circle/10/base", null).getAsJsonObject("data")
                .get("content").getAsString().startsWith("Official circle"));
        // Puts back the intro read before the edit, so later runs see the seeded text.
        call("POST", "/circle/v1/manager/circle/10/info?tk=" + Constant.userTk, "{\"content\":\"" + before + "\"}");
    }

    @Test
    public void managerPageActionsManagersTopicsReportsAndMutes() {
        loginAs("13800000000", "123456"); // the circle's owner
        List<String> done = new ArrayList<>();
        // Each callback appends its outcome, so the list size counts finished calls and positions
        // keep their order.
        ManagerH5Utils.OnManagerH5ActionListener l = new ManagerH5Utils.OnManagerH5ActionListener() {
            @Override
            public void onSucess(int code, String msg) {
                done.add("ok");
            }

            @Override
            public void onFailured(int code, String msg) {
                done.add("failed " + code);
            }
        };
        // The same call is made with true and then false for user 1003; only the first outcome is
        // asserted.
        ManagerH5Utils.onManagerAction("10", "1003", true, l);
        waitUntil(() -> done.size() == 1);
        assertEquals("ok", done.get(0));
        ManagerH5Utils.onManagerAction("10", "1003", false, l);
        waitUntil(() -> done.size() == 2);

        String id = newTopic("Removed by mistake");
        // Removes the topic through the manager endpoint, so the recover call has something to
        // restore.
        call("DELETE", "/post/v1/manager/post/" + id + "?tk=" + Constant.userTk, null);
        ManagerH5Utils.onRecoverTopic(id, l);
        waitUntil(() -> done.size() == 3);
        assertEquals("ok", done.get(2));
        // An err of 0 from the public post endpoint shows the topic is readable again.
        assertEquals(0, call("GET", "/post/v1/fans/post/info/" + id, null).get("err").getAsInt());

        ManagerH5Utils.onActionReport("post_" + id, "{\"reason\":\"spam\"}", l);
        ManagerH5Utils.onDissmissUser("10", "1003", l);
        // The report and mute calls run without waiting between them, so both callbacks are
        // awaited together; both must be ok, so their order does not matter.
        waitUntil(() -> done.size() == 5);
        assertEquals("ok", done.get(3));
        assertEquals("ok", done.get(4));
    }
}
