/*
 * Drives the interaction screen through Robolectric. open() starts SpecificInteractionActivity for
 * interaction 26, and bridge() waits until the header's WebJsHelper exists and its H5 page has
 * loaded. Tests then call that helper's methods directly, as the page's JavaScript would.
 * lottery() picks the scratch-card dialog out of the screen fragment's child fragments, and
 * scratch() rubs its coat with synthetic touches so the card reveals its result. Each test logs in
 * first, and any server data it needs, such as comments, is posted before the screen opens so the
 * first load already includes it.
 */
package com.cyvalia.circle.specificinteraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.widget.CstRubberView;
import com.cyvalia.common.widget.webview.CstWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** O24–O26: the interaction topic with its H5 and comments, the scratch-card lottery, and its winners. */
public class InteractionTest extends OldScreenTest {

    private static SpecificInteractionActivity open() {
        // The two extras choose the interaction (id 26, type "interaction"); the comment ref_id
        // "interaction_26" used below matches them.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecificInteractionActivity.class)
                .putExtra("key-id", "26").putExtra("key-string", "interaction");
        // setup() runs create, start and resume, so the fragment and its header already exist when
        // the activity is returned.
        return Robolectric.buildActivity(SpecificInteractionActivity.class, i).setup().get();
    }

    private static WebJsHelper bridge(SpecificInteractionActivity a) {
        Object header = field(field(a, "fragment"), "specificInteractionHeader");
        // Both conditions are needed: the bridge methods need the helper, and tests assert on the
        // last loaded URL, which stays null until the web view has been asked to load the page.
        waitUntil(() -> field(header, "webJsHelper") != null
                && shadowOf(OldScreenTest.<CstWebView>field(header, "cstWebView").getWebView()).getLastLoadedUrl() != null);
        return field(header, "webJsHelper");
    }

    private static LotteryDialogFragment lottery(SpecificInteractionActivity a) {
        // DialogFragment transactions are committed on the main looper, so the card shown by
        // onDoDrawLottery is not listed among the child fragments until the looper is idled.
        ShadowLooper.idleMainLooper();
        for (Fragment f : OldScreenTest.<Fragment>field(a, "fragment").getChildFragmentManager().getFragments()) {
            if (f instanceof LotteryDialogFragment) {
                return (LotteryDialogFragment) f;
            }
        }
        // Failing with a message here is clearer than returning null and failing later on a field
        // read.
        throw new AssertionError("no lottery");
    }

    /** Rubs the whole card, row by row, as a finger would. */
    private static void scratch(CstRubberView card) {
        // The coat bitmap's size bounds the strokes, so every point stays on the card.
        Bitmap coat = field(card, "coat");
        long t = SystemClock.uptimeMillis();
        // Every event reuses the same down and event time t, which is enough for the view's touch
        // handling.
        card.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Zigzag in 10-pixel rows: with a 100-pixel-high coat, y runs 0, 10, …, 100, giving 11
        // moves; (y / 10) % 2 puts x at the right edge for y = 0, the left edge for y = 10, and so
        // on, so successive moves sweep across the whole width.
        for (int y = 0; y <= coat.getHeight(); y += 10) {
            card.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? coat.getWidth() : 0, y, 0));
        }
        // The up event ends the gesture at the bottom-left corner, where the zigzag finished.
        card.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, coat.getHeight(), 0));
    }

    @Test
    public void opensTheInteractionWithItsPageAndComments() {
        loginAs("13800000002", "123456");
        String tk = "?tk=" + Constant.userTk;
        // Two comments are posted under this user's token before opening, so the list must reach
        // at least two rows.
        call("POST", "/comment/v1/comment/info" + tk, "{\"ref_id\":\"interaction_26\",\"content\":\"Good luck all\"}");
        call("POST", "/comment/v1/comment/info" + tk, "{\"ref_id\":\"interaction_26\",\"content\":\"Drawing now\"}");
        SpecificInteractionActivity a = open();
        Object header = field(field(a, "fragment"), "specificInteractionHeader");
        // Called only for its wait: the URL assertion below needs the page to have loaded.
        bridge(a);
        assertTrue(shadowOf(OldScreenTest.<CstWebView>field(header, "cstWebView").getWebView()).getLastLoadedUrl()
                .contains("/h5/v1/interaction.html"));
        Object f = field(a, "fragment");
        // At least two, not exactly two, so comments already present for this ref do not break the
        // test.
        waitUntil(() -> OldScreenTest.<List<?>>field(f, "list").size() >= 2);
    }

    @Test
    public void scratchCardDrawsAPrizeAndListsTheWinners() {
        loginAs("13800000002", "123456");
        SpecificInteractionActivity a = open();
        WebJsHelper h = bridge(a);
        // Draw 90 on ref interaction_26 opens the scratch card; "done" is passed through as given.
        h.onDoDrawLottery("interaction_26", "90", "done");
        LotteryDialogFragment card = lottery(a);
        scratch(field(card, "rubberView"));
        // The prize bean is filled in only when the draw request answers after scratching, so the
        // check has to wait.
        waitUntil(() -> field(card, "lotteryWinPrizeBean") != null);
        assertEquals(View.VISIBLE, OldScreenTest.<TextView>field(card, "sharebtn").getVisibility());
        // The card's text must begin with the congratulation phrase that names the prize.
        assertTrue(OldScreenTest.<CstRubberView>field(card, "rubberView").getText().toString().startsWith("恭喜你中了"));

        h.onViewLotteryWinnerList("90");
        // Idling lets the winner-list call start its activity, so the shadow records the intent.
        ShadowLooper.idleMainLooper();
        Intent winners = shadowOf(a).getNextStartedActivity();
        assertEquals(InteractionLuckyUserActivity.class.getName(), winners.getComponent().getClassName());
        // The captured intent is replayed to build the winners activity; its first fragment holds
        // the list that must fill from the server.
        Fragment list = Robolectric.buildActivity(InteractionLuckyUserActivity.class, winners).setup().get()
                .getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> !OldScreenTest.<List<?>>field(list, "list").isEmpty());
    }

    @Test
    public void aFinishedDrawClosesTheCard() {
        loginAs("13800000002", "123456");
        SpecificInteractionActivity a = open();
        WebJsHelper h = bridge(a);
        // With this draw id, scratching must close the card instead of showing a prize.
        h.onDoDrawLottery("interaction_26", "99", "done"); // no such draw
        LotteryDialogFragment card = lottery(a);
        // The dialog is read before scratching so the wait below can watch the same instance
        // close.
        Dialog d = field(card, "dialog");
        scratch(field(card, "rubberView"));
        waitUntil(() -> !d.isShowing());
        // No prize bean may have been set for a draw that closed the card.
        assertFalse(field(card, "lotteryWinPrizeBean") != null);
    }
}
