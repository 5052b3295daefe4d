/*
 * Covers the event and crowdfund variants of SpecificTopicActivity. openTopic chooses the variant
 * by its type extra, and header() reaches the SpecificEventHeader whose bridge methods tests call
 * directly, as the H5 page would. shown() finds the dialogs those calls open in the topic
 * fragment's child fragment manager. Payment runs through MakeOrderActivity: pay() drives one
 * order and hands its result back to the topic page, and the Alipay outcome follows Billing's
 * private static paid flag, which @After resets so each test begins unpaid.
 */
package com.cyvalia.circle.specifictopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cyvalia.OldScreenTest;
import com.cyvalia.R;
import com.cyvalia.circle.event.EventSuccessUserLstActivity;
import com.cyvalia.common.base.WebViewActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.widget.webview.CstWebView;
import com.cyvalia.mine.address.AddrActivity;
import com.cyvalia.my.order.CrowFundSupporterActivity;
import com.cyvalia.my.payment.MakeOrderActivity;
import com.cyvalia.my.payment.MakeOrderFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import billing.Billing;

/** O22, O23, O27–O29: the event and crowdfund pages and their bridge, the reminder, participants, supporters, and paying for a reward. */
public class EventPageTest extends OldScreenTest {

    /**
     * JUnit runs this after every test, failed ones included, so a paid answer set by one test
     * cannot carry into the next.
     */
    @After
    public void unpaid() throws Exception {
        setPaid(false);
    }

    /** The billing stand-in answers unpaid; only this test sets its private answer. */
    private static void setPaid(boolean paid) throws Exception {
        // The field is static and private, so reflection is needed and setBoolean takes null as
        // its target.
        Field answer = Billing.class.getDeclaredField("paid");
        answer.setAccessible(true);
        answer.setBoolean(null, paid);
    }

    private static SpecificTopicActivity openTopic(String id, String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecificTopicActivity.class)
                .putExtra("key-id", id).putExtra("key-string", type);
        return Robolectric.buildActivity(SpecificTopicActivity.class, i).setup().get();
    }

    private static SpecificEventHeader header(SpecificTopicActivity a) {
        return field(field(a, "fragment"), "eventHeader");
    }

    private static Fragment shown(SpecificTopicActivity a, Class<? extends DialogFragment> c) {
        // Idling commits pending dialog transactions so a dialog just shown by a bridge call is
        // listed.
        ShadowLooper.idleMainLooper();
        // The header shows its dialogs in the topic page's own fragment manager.
        for (Fragment f : OldScreenTest.<Fragment>field(a, "fragment").getChildFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f;
            }
        }
        // Names the missing dialog class so a failure says which dialog never appeared.
        throw new AssertionError("no " + c.getSimpleName());
    }

    @Test
    public void eventPageSeckillsAndListsTheWinners() {
        loginAs("13800000002", "123456");
        SpecificTopicActivity a = openTopic("23", "activity");
        SpecificEventHeader h = header(a);
        CstWebView web = field(h, "webView");
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().contains("/h5/v1/activity.html"));
        // The page's seckill button asks its own API, then calls back into the app.
        int err = call("POST", "/h5/api/seckill?id=23&tk=" + Constant.userTk, "{}").get("err").getAsInt();
        // Each callback must add its own dialog: onKillSuccess the success dialog, onKillFailed
        // the failure dialog with the given message.
        h.onKillSuccess("0");
        assertTrue(shown(a, EventSuccessDialog.class).isAdded());
        h.onKillFailed("你已经抢到了");
        assertTrue(shown(a, EventFailureDialog.class).isAdded());

        // The killer list opens EventSuccessUserLstActivity; idling lets the start be recorded.
        h.onViewKillerList(1);
        ShadowLooper.idleMainLooper();
        Intent killers = shadowOf(a).getNextStartedActivity();
        assertEquals(EventSuccessUserLstActivity.class.getName(), killers.getComponent().getClassName());
        // The captured intent is replayed to build the list page, whose fragment must load user
        // 1003.
        Activity list = Robolectric.buildActivity(EventSuccessUserLstActivity.class, killers).setup().get();
        Object f = field(list, "fragment");
        waitUntil(() -> OldScreenTest.<List<User>>field(f, "list").stream().anyMatch(u -> "1003".equals(u.getUserId())));
        assertTrue(err == 0 || err == 409);

        // Editing the address from the page opens AddrActivity.
        h.onEditAddr();
        ShadowLooper.idleMainLooper();
        assertEquals(AddrActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderNotifiesBeforeTheEvent() {
        loginAs("13800000002", "123456");
        SpecificTopicActivity a = openTopic("23", "activity");
        // An empty JSON object is enough to bring up the reminder dialog.
        header(a).onSetAlert("{}");
        EventAlterDialog d = (EventAlterDialog) shown(a, EventAlterDialog.class);
        // After the 5-minute option is picked, the clock is moved 4 minutes with no notification,
        // then 1 more minute, after which exactly one notification is posted, so the reminder
        // fires between minute 4 and minute 5.
        d.getDialog().findViewById(R.id.event_alert_5).performClick();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertEquals(0, shadowOf(nm).size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(1, shadowOf(nm).size());
        // The notification's content intent must reopen event 23.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("23", open.getStringExtra("key-id"));
    }

    @Test
    public void crowdfundPageShowsSupportersAndPaysAReward() throws Exception {
        loginAs("13800000002", "123456");
        SpecificTopicActivity a = openTopic("24", "crowdfund");
        SpecificEventHeader h = header(a);
        assertTrue(shadowOf(((CstWebView) field(h, "webView")).getWebView()).getLastLoadedUrl().contains("/h5/v1/crowdfund.html"));
        // The crowdfund info callback is given a title and description before the list callbacks.
        h.onCrowdFundInfo("Album crowdfund", "Help us make the first album.");
        h.onViewSupporterList("24");
        ShadowLooper.idleMainLooper();
        Intent supporters = shadowOf(a).getNextStartedActivity();
        assertEquals(CrowFundSupporterActivity.class.getName(), supporters.getComponent().getClassName());
        Fragment list = Robolectric.buildActivity(CrowFundSupporterActivity.class, supporters).setup().get()
                .getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> OldScreenTest.<List<?>>field(list, "list").size() == 2); // the two paid orders of the seed
        // The progress list has no screen of its own; it opens the generic WebViewActivity.
        h.onViewProgressList("24");
        ShadowLooper.idleMainLooper();
        assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Choosing a reward opens the order page; Alipay answers unpaid, then paid.
        h.onConfirmRewardInfo("91");
        ShadowLooper.idleMainLooper();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(MakeOrderActivity.class.getName(), order.getComponent().getClassName());
        // Channel "2" with Billing unpaid must end in the topic page's crowdfund error dialog.
        pay(a, order, "2");
        Dialog failed = field(field(field(a, "fragment"), "crowdFundResultErrShowDialog"), "dialog");
        assertTrue(failed.isShowing());
        // Dismissed so that the next latest dialog cannot be this one.
        failed.dismiss();
        setPaid(true);
        pay(a, order, "2");
        Dialog paid = ShadowDialog.getLatestDialog();
        // The paid answer must show a new dialog, distinct from the dismissed failure one.
        assertTrue(paid != failed && paid.isShowing());

        // WeChat is not installed here: the order is made on the server and stays unpaid.
        int before = orders();
        MakeOrderActivity wx = Robolectric.buildActivity(MakeOrderActivity.class, order).setup().get();
        // Channel "1" goes through the order page directly, not pay(), because this path must not
        // finish the activity.
        fragmentOf(wx).onChoosePaymentWay("24", "1", "1000", "", "1");
        waitUntil(() -> orders() == before + 1);
        // Idling first gives any queued finish a chance to run before asserting the page stayed
        // open.
        ShadowLooper.idleMainLooper();
        assertTrue(!wx.isFinishing());
    }

    private static int orders() {
        // Reads data.total from the user's order list; both WeChat checks depend on this count.
        return call("GET", "/order/v1/user/1003/order/list?tk=" + Constant.userTk, null).getAsJsonObject("data").get("total").getAsInt();
    }

    private static MakeOrderFragment fragmentOf(MakeOrderActivity m) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof MakeOrderFragment) {
                return (MakeOrderFragment) f;
            }
        }
        throw new AssertionError("no order page");
    }

    /** The order page's pay buttons call the bridge; its result goes back to the topic page. */
    private static void pay(SpecificTopicActivity topic, Intent order, String channel) {
        // A new order activity is built from the same intent on every call, so each payment starts
        // from a fresh page.
        MakeOrderActivity m = Robolectric.buildActivity(MakeOrderActivity.class, order).setup().get();
        fragmentOf(m).onChoosePaymentWay("24", "1", "1000", "", channel);
        // The page finishes once payment answers; its result code and intent are then delivered to
        // the topic page as if it had returned there, and idling lets the topic page react.
        waitUntil(m::isFinishing);
        shadowOf(topic).receiveResult(order, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
