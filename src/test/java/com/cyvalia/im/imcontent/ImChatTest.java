/*
 * Chat tests for ImContentActivity between two seeded users, plus static helpers that the other IM
 * tests reuse. send posts the other user's messages over HTTP, and history reads the server's
 * dialog list newest first. connect starts HeartBeatService and uses reflection to watch the
 * server's per-user connection list until a new connection appears. rows and has read
 * ChatNotifyBean rows from the chat's adapter, so the tests wait on a message's text and status
 * rather than on views. Each test sets the other user's allow_stranger_im before opening the chat,
 * because that setting decides how the server answers a send.
 */
package com.cyvalia.im.imcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.utils.ImUtils;
import com.cyvalia.im.heartbreakservice.ConnetcionServerConstants;
import com.cyvalia.im.heartbreakservice.HeartBeatService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

public class ImChatTest extends StandInTest {

    /**
     * All seeded accounts share one password, and the token is read from data.token in the login
     * reply.
     */
    static String tokenOf(String mobile) {
        return call("POST", "/passport/v1/user/login", "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    static JsonObject send(String tk, String from, String to, String text) {
        // The dialog id is "0_" followed by the two uids in ascending numeric order, so both
        // senders get the same id; from 1003 to 1002 gives "0_1002_1003". Parsing as long keeps
        // the order numeric, so "999" sorts before "1002".
        String did = "0_" + (Long.parseLong(from) < Long.parseLong(to) ? from + "_" + to : to + "_" + from);
        // The text goes into the JSON unescaped, so it must hold no quote or backslash.
        return call("POST", "/im/v1/msg?tk=" + tk, "[{\"c_type\":0,\"chat_type\":0,\"from\":\"" + from + "\",\"to\":\""
                + to + "\",\"did\":\"" + did + "\",\"msg\":\"" + text + "\"}]");
    }

    /**
     * Entry 0 of the returned list is the newest message, as the assertions below depend on.
     */
    static JsonArray history(String tk, String did, String uid) {
        return call("GET", "/im/v1/dialog/" + did + "/msg/list?user_id=" + uid + "&tk=" + tk, null)
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** Starts the connection service and waits until the stand-in holds its new connection. */
    @SuppressWarnings("unchecked")
    public static ServiceController<HeartBeatService> connect(String uid) throws Exception {
        // The server's IM component and its byUser map are private, so they are read by reflection
        // as a map from uid to that user's open connections.
        Field imField = StandInServer.class.getDeclaredField("im");
        imField.setAccessible(true);
        Object im = imField.get(StandInServer.start(PORT));
        Field f = im.getClass().getDeclaredField("byUser");
        f.setAccessible(true);
        Map<String, List<Object>> byUser = (Map<String, List<Object>>) f.get(im);
        // Snapshot of the connections already open, so only a connection added after this point
        // counts as the service's.
        List<Object> before = new ArrayList<>(byUser.getOrDefault(uid, new ArrayList<>()));
        // a fresh process starts at the first address of the list (each later start takes the next one)
        ConnetcionServerConstants.index = 0;
        // create() alone opens the connection, so the service is never bound.
        ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class).create();
        waitUntil(() -> byUser.getOrDefault(uid, new ArrayList<>()).stream().anyMatch(c -> !before.contains(c)));
        return service;
    }

    static UserInfo user(String uid, String nickname) {
        return Constant.gson.fromJson("{\"uid\":\"" + uid + "\",\"nickname\":\"" + nickname + "\"}", UserInfo.class);
    }

    static List<ChatNotifyBean> rows(ImContentActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.im_content_fragment_listview)).getAdapter();
        List<ChatNotifyBean> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChatNotifyBean) {
                rows.add((ChatNotifyBean) adapter.getItem(i));
            }
        }
        return rows;
    }

    static boolean has(List<ChatNotifyBean> rows, String text, int status) {
        return rows.stream().anyMatch(b -> text.equals(b.getMsg()) && b.getMsgStatus() == status);
    }

    @Test
    public void twoUsersMessageEachOtherOverHttpAndTheConnection() throws Exception {
        String tkB = tokenOf("13800000002");
        call("POST", "/im/v1/user/1003/config?tk=" + tkB, "{\"allow_stranger_im\":0}");
        LoginBean a = loginAs("13800000001", "123456");
        call("POST", "/im/v1/user/1002/config?tk=" + a.getToken(), "{\"allow_stranger_im\":0}");
        ServiceController<HeartBeatService> service = connect("1002");

        // before any screen is open, the connection stores the message in the database
        send(tkB, "1003", "1002", "first from B");
        // lastId is the newest message id on the server; once ImUtils finds it, the connection has
        // stored the message locally with no screen open.
        waitUntil(() -> ImUtils.isImContentContain(lastId(tkB)));
        // a message longer than one 4 KB read arrives whole, its text intact
        String longText = new String(new char[2000]).replace('\0', '长');
        send(tkB, "1003", "1002", longText);
        waitUntil(() -> ImUtils.isImContentContain(lastId(tkB)));

        ImContentActivity chat = Robolectric.buildActivity(ImContentActivity.class,
                new Intent().putExtra("key-bean", user("1003", "Da Wei"))).setup().get();
        waitUntil(() -> has(rows(chat), "first from B", 0));
        assertTrue(has(rows(chat), longText, 0));
        // Lets one second of wall-clock time pass, not Robolectric time, before the live send.
        settleReal(1000);
        send(tkB, "1003", "1002", "live from B");
        waitUntil(() -> has(rows(chat), "live from B", 0));

        EditText input = chat.findViewById(R.id.im_post_edittext);
        int before = rows(chat).size();
        // An empty input must send nothing, so the row count stays at before.
        input.setText("");
        chat.findViewById(R.id.im_post_send).performClick();
        assertEquals(before, rows(chat).size());
        input.setText("hi B");
        chat.findViewById(R.id.im_post_send).performClick();
        waitUntil(() -> has(rows(chat), "hi B", 0));
        assertEquals(before + 1, rows(chat).size());
        // The server lists newest first, so the reply sits at 0 and the earlier live message at 1.
        JsonArray seen = history(tkB, "0_1002_1003", "1003");
        assertEquals("hi B", seen.get(0).getAsJsonObject().get("msg").getAsString());
        assertEquals("live from B", seen.get(1).getAsJsonObject().get("msg").getAsString());
        // Destroys the service so its connection does not carry over to other tests.
        service.destroy();
    }

    /** Da Wei (1003) sets who may write to him; then 1002 logs in and opens the chat with him. */
    private static ImContentActivity chatWithDaWei(String tkB, int allowStranger) {
        // Written with the other user's token before this user logs in, so the setting is in place
        // when the chat opens.
        call("POST", "/im/v1/user/1003/config?tk=" + tkB, "{\"allow_stranger_im\":" + allowStranger + "}");
        loginAs("13800000001", "123456");
        return Robolectric.buildActivity(ImContentActivity.class,
                new Intent().putExtra("key-bean", user("1003", "Da Wei"))).setup().get();
    }

    @Test
    public void aRefusedSendShowsTheServersReason() {
        String tkB = tokenOf("13800000002");
        ImContentActivity chat = chatWithDaWei(tkB, 2);
        ((EditText) chat.findViewById(R.id.im_post_edittext)).setText("are you there");
        chat.findViewById(R.id.im_post_send).performClick();
        // With allow_stranger_im 2, the sent row ends with status SEND_OTHER_NO_ALLOW_ALL instead
        // of 0.
        waitUntil(() -> has(rows(chat), "are you there", ChatNotifyBean.SEND_OTHER_NO_ALLOW_ALL));
        ListView list = chat.findViewById(R.id.im_content_fragment_listview);
        // The adapter position is the header count plus the index among message rows; size() - 1
        // is the last message.
        int at = rows(chat).size() - 1 + list.getHeaderViewsCount();
        // getView builds the row afresh from the adapter, so it reflects the refused state and
        // shows the server's reason.
        TextView refuse = list.getAdapter().getView(at, null, list).findViewById(R.id.im_content_right_refuse);
        assertEquals(View.VISIBLE, refuse.getVisibility());
        assertTrue(refuse.getText().toString().startsWith("您已在对方黑名单中"));
        // Puts the setting back to 0 once the check is done.
        call("POST", "/im/v1/user/1003/config?tk=" + tkB, "{\"allow_stranger_im\":0}");
    }

    @Test
    public void emojiTextIsCopiedAndAFailedSendIsResent() {
        String tkB = tokenOf("13800000002");
        ImContentActivity chat = chatWithDaWei(tkB, 0);
        EditText input = chat.findViewById(R.id.im_post_edittext);
        input.setText("nice ");
        // Puts the cursor after "nice " (5 characters), where the emoji text is inserted.
        input.setSelection(5);
        chat.findViewById(R.id.im_post_emoji).performClick();
        ViewPager pager = chat.findViewById(R.id.im_emonji_viewpager);
        GridView page = (GridView) pager.getChildAt(0);
        // Clicks the first cell of the first emoji page; the inserted text makes the input longer
        // than 5 characters.
        page.getAdapter().getView(0, null, page).performClick();
        String text = input.getText().toString();
        assertTrue(text.startsWith("nice ") && text.length() > 5);

        // without a network the message fails, and a tap on its mark sends it again
        ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the resend.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        chat.findViewById(R.id.im_post_send).performClick();
        waitUntil(() -> has(rows(chat), text, 1));
        shadowOf(cm).setActiveNetworkInfo(online);
        ListView list = chat.findViewById(R.id.im_content_fragment_listview);
        int at = rows(chat).size() - 1 + list.getHeaderViewsCount();
        View row = list.getAdapter().getView(at, null, list);
        row.findViewById(R.id.im_content_right_failure).performClick();
        // Advances the main looper 600 ms so any resend work posted with a delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> has(rows(chat), text, 0));
        assertEquals(text, history(tkB, "0_1002_1003", "1003").get(0).getAsJsonObject().get("msg").getAsString());

        // Takes a new row view, since the earlier one was built for the failed state.
        row = list.getAdapter().getView(at, null, list);
        row.findViewById(R.id.im_content_right_msg).performLongClick();
        // In the long-press dialog, the left item copies the message text to the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.im_content_list_left).performClick();
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anEarlierMessageThatFailedOnTheWayIsResentWithItsOwnText() {
        String tkB = tokenOf("13800000002");
        ImContentActivity chat = chatWithDaWei(tkB, 0);
        EditText input = chat.findViewById(R.id.im_post_edittext);
        // IM_POST_MSG is a mutable static; pointing it at port 1 on localhost makes the post fail.
        // The finally restores it even if the wait times out, so later sends use the real address.
        String url = UrlAddress.IM_POST_MSG;
        UrlAddress.IM_POST_MSG = "http://127.0.0.1:1/im/v1/msg?"; // the server can't be reached
        try {
            input.setText("lost on the way");
            chat.findViewById(R.id.im_post_send).performClick();
            waitUntil(() -> has(rows(chat), "lost on the way", 1));
        } finally {
            UrlAddress.IM_POST_MSG = url;
        }
        // A later successful send puts another row after the failed one, so the failed row is no
        // longer last.
        input.setText("got through");
        chat.findViewById(R.id.im_post_send).performClick();
        waitUntil(() -> has(rows(chat), "got through", 0));

        ListView list = chat.findViewById(R.id.im_content_fragment_listview);
        // The failed row is found by its text rather than taken as the last index, because "got
        // through" follows it.
        int at = list.getHeaderViewsCount() + rows(chat).indexOf(rows(chat).stream()
                .filter(b -> "lost on the way".equals(b.getMsg())).findFirst().get());
        list.getAdapter().getView(at, null, list).findViewById(R.id.im_content_right_failure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The resend must carry the failed message's own text and not the latest input, so the
        // server's newest entry is "lost on the way".
        waitUntil(() -> has(rows(chat), "lost on the way", 0));
        assertEquals("lost on the way", history(tkB, "0_1002_1003", "1003").get(0).getAsJsonObject().get("msg").getAsString());
    }

    /**
     * Always reads the dialog between 1002 and 1003 as user 1003.
     */
    static String lastId(String tk) {
        return history(tk, "0_1002_1003", "1003").get(0).getAsJsonObject().get("msg_id").getAsString();
    }

    /**
     * Polls System.currentTimeMillis, so the wait follows real time and not the looper's clock.
     */
    static void settleReal(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() > end);
    }
}
