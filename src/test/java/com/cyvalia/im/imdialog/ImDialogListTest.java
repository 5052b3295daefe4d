/*
 * Tests ImFragment, the chat dialog list, hosted in a plain FragmentActivity. Messages and a like
 * are posted to the server first. The fragment is then added with commitNow, and the test waits
 * until its ChatNotifyBean rows, found by dialog id, reflect them. One test checks that a reload
 * after login shows the cached chat and keeps it while the server's page is merged in, and that
 * the content observer and NetReceiver are removed on destroy. Another checks the logged-out
 * state.
 */
package com.cyvalia.im.imdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.orm.ImDialogListContentProvider;
import com.cyvalia.common.utils.ImUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.my.login.LoginAndRegisterActivity;
import com.cyvalia.im.heartbreakservice.NetReceiver;
import com.cyvalia.im.imcontent.ImContentActivity;
import com.cyvalia.my.OldMyTest;
import com.cyvalia.my.MyNoticeActivity;
import com.koushikdutta.ion.Ion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ImDialogListTest extends StandInTest {

    static String tokenOf(String mobile) {
        return call("POST", "/passport/v1/user/login", "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    static void send(String tk, String from, String to, String text) {
        // The dialog id uses the same rule as in ImChatTest: "0_" followed by the two uids in
        // ascending numeric order.
        String did = "0_" + (Long.parseLong(from) < Long.parseLong(to) ? from + "_" + to : to + "_" + from);
        call("POST", "/im/v1/msg?tk=" + tk, "[{\"c_type\":0,\"chat_type\":0,\"from\":\"" + from + "\",\"to\":\""
                + to + "\",\"did\":\"" + did + "\",\"msg\":\"" + text + "\"}]");
    }

    static List<ChatNotifyBean> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<ChatNotifyBean> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChatNotifyBean) {
                rows.add((ChatNotifyBean) adapter.getItem(i));
            }
        }
        return rows;
    }

    static ChatNotifyBean row(ListView list, String did) {
        // Returns null when no row has that dialog id; the tests use this both to wait for a row
        // and to confirm it was deleted.
        return rows(list).stream().filter(b -> did.equals(b.getDid())).findFirst().orElse(null);
    }

    @Test
    public void listsChatsOpensOneAndDeletesAnother() {
        String tkStar = tokenOf("13800000000"), tkB = tokenOf("13800000002");
        // The receiver sets its own allow_stranger_im to 0 before the two messages are sent to it.
        call("POST", "/im/v1/user/1002/config?tk=" + tokenOf("13800000001"), "{\"allow_stranger_im\":0}");
        send(tkStar, "1001", "1002", "star says hi");
        send(tkB, "1003", "1002", "B says hi");
        String postId = call("POST", "/post/v1/fans/post/info?tk=" + tokenOf("13800000001"),
                "{\"refer_id\":\"circle_10\",\"content\":\"dialog list post\"}").get("data").getAsString();
        // The other user likes the new post, which the like badge checked below is expected to
        // count.
        call("POST", "/up/v1/fans/ref/post_" + postId + "/info?tk=" + tkB, "{}");
        loginAs("13800000001", "123456");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImFragment fragment = new ImFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = findList(fragment.getView());
        // The list fills asynchronously, so the test waits for both dialogs to appear.
        waitUntil(() -> row(list, "0_1001_1002") != null && row(list, "0_1002_1003") != null);
        assertEquals("B says hi", row(list, "0_1002_1003").getMsg());
        // getToId gives the other party, 1003, even though 1003 sent this message to 1002.
        assertEquals("1003", row(list, "0_1002_1003").getToId());
        // The dialogs are also stored locally, and there are at least two.
        assertTrue(ImUtils.getImDialogList().size() >= 2);
        TextView likes = fragment.getView().findViewById(R.id.im_support_ct);
        waitUntil(() -> likes.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(likes.getText().toString()) >= 1);

        // The list position is the header count plus the row's index among the chat rows.
        int at = list.getHeaderViewsCount() + rows(list).indexOf(row(list, "0_1001_1002"));
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ImContentActivity.class.getName(), chat.getComponent().getClassName());

        at = list.getHeaderViewsCount() + rows(list).indexOf(row(list, "0_1002_1003"));
        // Calls the long-click listener directly; the first child of the dialog's content is the
        // item that deletes the chat.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(at, null, list), at,
                list.getAdapter().getItemId(at));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The row disappears from the list at once, while deletion on the server is checked
        // separately by polling.
        assertEquals(null, row(list, "0_1002_1003"));
        // Polls the server's dialog list with the logged-in token until the deleted chat's last
        // message is gone.
        waitUntil(() -> call("GET", "/im/v1/user/1002/dialog/list?tk=" + com.cyvalia.common.evn.Constant.userTk,
                null).toString().indexOf("B says hi") < 0);

        fragment.getView().findViewById(R.id.im_system_notice).performClick();
        assertEquals(MyNoticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOnlyChatStaysListedWhenTheListReloadsFromItsCache() {
        // a new user logs in: the app clears the last user's chats
        LoginBean me = OldMyTest.newUser();
        String did = "0_1003_" + me.getUserInfo().getUid();
        // The new login clears the previous user's local dialogs, and waiting for null makes sure
        // none of them can show up.
        waitUntil(() -> ImUtils.getImDialogList() == null);
        String tkB = tokenOf("13800000002");
        send(tkB, "1003", me.getUserInfo().getUid(), "first from B");
        // Counts NetReceivers before the fragment exists, so its own registration shows up as
        // exactly one more.
        long nets = netReceivers();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        ImFragment fragment = new ImFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = findList(fragment.getView());
        // answered() requires all requests to be handled, not just the row to appear, so the steps
        // below start from a settled list.
        waitUntil(() -> answered() && row(list, did) != null);

        send(tkB, "1003", me.getUserInfo().getUid(), "again from B");
        // logged in again from the list, it shows its cache and then merges the server's page
        OldMyTest.oldLogin(me.getUserInfo().getMobile());
        // Hands the fragment the result it gets on returning from login, with request code 4,
        // which starts the reload from cache.
        fragment.onActivityResult(4, JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY, null);
        List<Boolean> shown = new ArrayList<>();
        // Records on every adapter change whether the chat row is present.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.add(row(list, did) != null);
            }
        });
        waitUntil(() -> row(list, did) != null && "again from B".equals(row(list, did).getMsg()));
        assertEquals(1, rows(list).size());
        // once the cache has shown it, the chat is never gone from the list
        assertFalse(shown.subList(shown.indexOf(true), shown.size()).contains(false));

        // one observer and one network receiver while the list lives, none once it is gone
        assertEquals(1, shadowOf(host.getContentResolver()).getContentObservers(ImDialogListContentProvider.CONTENT_URI).size());
        assertEquals(nets + 1, netReceivers());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(host.getContentResolver()).getContentObservers(ImDialogListContentProvider.CONTENT_URI).size());
        assertEquals(nets, netReceivers());
    }

    static long netReceivers() {
        // Counts registered receivers whose instance is a NetReceiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof NetReceiver).count();
    }

    /** Every call of the app has been answered and its answer handled. */
    static boolean answered() {
        // No Ion request pending and an idle main looper together mean every answer has arrived
        // and its callbacks have run.
        return Ion.getDefault(RuntimeEnvironment.getApplication()).getPendingRequestCount(RuntimeEnvironment.getApplication()) == 0
                && shadowOf(Looper.getMainLooper()).isIdle();
    }

    @Test
    public void loggedOutTheListAsksToLogIn() {
        LoginUtils.logout();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImFragment fragment = new ImFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View login = fragment.getView().findViewById(R.id.circle_join_login);
        assertTrue(login.isShown());
        // When logged out, the login prompt is shown in place of the list.
        assertFalse(findList(fragment.getView()).isShown());
        login.performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
