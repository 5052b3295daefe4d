/*
 * Tests the club side of a circle with helpers from CirclePageTest, which seed circles and
 * questions into store() and open CircleActivity. addPlan seeds purchase plans, and BuyVipActivity
 * loads a served page whose buttons pass plan ids to a JavaScript interface named "android";
 * plansOnPage reads those ids from the page, and tests call onPurchaseVip with them as the buttons
 * would. Outcomes are checked on the text of the latest dialog and by counting rows in store(),
 * such as orders, clubbers and questions.
 */
package com.cyvalia.circle.star;

import static com.cyvalia.circle.star.CirclePageTest.addCircle;
import static com.cyvalia.circle.star.CirclePageTest.idle;
import static com.cyvalia.circle.star.CirclePageTest.open;
import static com.cyvalia.circle.star.CirclePageTest.store;
import static com.cyvalia.circle.star.CirclePageTest.text;
import static com.cyvalia.circle.star.CirclePageTest.headerLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.question.AskQuestionActivity;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The club side of a circle: buying the VIP membership and asking the star. */
public class CircleClubTest extends StandInTest {

    private static void addPlan(String cid, String buyId, String desc, int disPrice) {
        JsonObject p = new JsonObject();
        p.addProperty("buy_id", buyId);
        p.addProperty("clubber_id", "club" + cid);
        p.addProperty("cid", cid);
        p.addProperty("desc", desc);
        // price is always 200 above dis_price: 1000 gives 1200, and the free plan's 0 gives 200;
        // duration is fixed at 30.
        p.addProperty("price", disPrice + 200);
        p.addProperty("dis_price", disPrice);
        p.addProperty("duration", 30);
        store().add("plans", p, null);
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null when the tree
     * has none.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The plans that the page's buttons hand to android.onPurchaseVip, in page order. */
    private static List<String> plansOnPage(String url) throws Exception {
        String page;
        // The page is fetched over its URL and read whole as UTF-8 before matching.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> out = new ArrayList<>();
        // Matches android.onPurchaseVip( followed by one double-quoted literal that may contain
        // backslash escapes, then ); group 1 keeps the quotes, and JsonParser unescapes it, so
        // onPurchaseVip("p7") yields p7. Single-quoted calls are not matched.
        Matcher m = Pattern.compile("android\\.onPurchaseVip\\((\"(?:[^\"\\\\]|\\\\.)*\")\\)").matcher(page);
        while (m.find()) {
            out.add(com.google.gson.JsonParser.parseString(m.group(1)).getAsString());
        }
        return out;
    }

    private static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        // An empty string when the latest dialog lacks the view lets waits keep retrying instead
        // of throwing.
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void buyVipFromTheCirclePagePaidChannelsAnswerUnpaidTheFreePlanMakesAMember() throws Exception {
        String me = newAccount().getUserInfo().getUid(); // becomes a VIP: not a seeded user
        // The new account is the circle's member for this test; the plan ids below are p<cid> for
        // the paid plan and f<cid> for the free one.
        String cid = addCircle("Vip Club", true, "1001", me);
        addPlan(cid, "p" + cid, "1 month", 1000);
        addPlan(cid, "f" + cid, "7 days free", 0);
        CircleActivity circle = open(cid);
        waitUntil(() -> headerLoaded(circle, "开通会员"));
        circle.findViewById(R.id.circle_top_vip).performClick();
        Intent toBuy = shadowOf(circle).getNextStartedActivity();
        assertEquals(BuyVipActivity.class.getName(), toBuy.getComponent().getClassName());

        BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class, toBuy).setup().get();
        WebView web = webView(buy.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must be vip.html under BASE with the user's uid followed by a tk parameter.
        assertTrue(url, url.startsWith(BASE + "/vip.html?uid=" + me + "&tk="));
        // The object registered as the page's "android" interface is the BuyVipFragment, so
        // calling it matches what the page's buttons do.
        BuyVipFragment page = (BuyVipFragment) shadowOf(web).getJavascriptInterface("android");
        List<String> plans = plansOnPage(url);
        // The tests take the first plan as the paid one and the second as the free one; the order
        // counts below check that with p<cid>.
        assertEquals(2, plans.size());

        page.onPurchaseVip(plans.get(0));
        idle();
        Dialog channels = ShadowDialog.getLatestDialog();
        // Alipay leaves an unpaid order (state 0, channel 2) and the payment-failed title.
        channels.findViewById(R.id.buy_vip_zfb).performClick();
        waitUntil(() -> dialogText(R.id.views1_cst_dialog_title).equals("支付失败"));
        assertEquals(1, store().count("orders", "user_id", me, "clubber_buy_id", "p" + cid, "state", 0, "pay_channel", 2));

        page.onPurchaseVip(plans.get(0));
        idle();
        // WeChat records an order on channel 1, then shows that WeChat pay cannot be opened; no
        // membership row may appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_vip_weichat).performClick();
        waitUntil(() -> store().count("orders", "user_id", me, "clubber_buy_id", "p" + cid, "pay_channel", 1) == 1);
        waitUntil(() -> dialogText(R.id.views1_cst_dialog_msg).equals("无法打开微信支付"));
        assertFalse(page.isSucess());
        assertEquals(0, store().count("clubbers", "uid", me, "cid", cid));

        // The free plan needs no channel dialog: success is waited for, then a clubbers row must
        // exist.
        page.onPurchaseVip(plans.get(1));
        waitUntil(page::isSucess);
        assertEquals("支付成功", dialogText(R.id.views1_cst_dialog_title));
        assertEquals(1, store().count("clubbers", "uid", me, "cid", cid));

        buy.onBackPressed();
        // The buy page's result is handed to the circle page, whose VIP button must then read 续费会员
        // (renew).
        shadowOf(circle).receiveResult(toBuy, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        assertEquals("续费会员", text(circle, R.id.circle_top_vip));

        // the free plan is for once only
        page.onPurchaseVip(plans.get(1));
        // A second purchase of the free plan must fail with 购买失败 (purchase failed).
        waitUntil(() -> "购买失败".equals(dialogText(R.id.views1_cst_wait_dialog_text)));
    }

    @Test
    public void vipMembersAskTheStarOthersAreOfferedTheMembership() {
        LoginBean member = newAccount(); // a VIP: not a seeded user
        String me = member.getUserInfo().getUid();
        String cid = addCircle("Ask Club", true, "1001", me, "1003");
        JsonObject vip = new JsonObject();
        vip.addProperty("uid", me);
        vip.addProperty("cid", cid);
        // Membership expires one day ahead: 86,400,000 ms after now.
        vip.addProperty("expire_time", System.currentTimeMillis() + 86400_000L);
        store().add("clubbers", vip, null);
        // An earlier question from another user is in the circle before the new one is asked.
        CirclePageTest.addQuestion("1003", cid, "An earlier question", "");

        loginAs("13800000002", "123456");
        CircleActivity other = open(cid);
        waitUntil(() -> headerLoaded(other, "开通会员"));
        other.findViewById(R.id.views1_top_banner_right_layout).performClick();
        // The question entry sits in the menu opened by the banner's right button.
        other.findViewById(R.id.circle_question).performClick();
        assertEquals("抱歉，您不能发起提问", dialogText(R.id.views1_cst_dialog_title));
        // For a non-member, confirming the refusal dialog leads to BuyVipActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
        assertEquals(BuyVipActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        // The member logs in by the account's username with the same password.
        loginAs(member.getUserInfo().getUseName(), "123456");
        CircleActivity circle = open(cid);
        waitUntil(() -> headerLoaded(circle, "续费会员"));
        circle.findViewById(R.id.views1_top_banner_right_layout).performClick();
        circle.findViewById(R.id.circle_question).performClick();
        Intent toAsk = shadowOf(circle).getNextStartedActivity();
        assertEquals(AskQuestionActivity.class.getName(), toAsk.getComponent().getClassName());

        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, toAsk).setup().get();
        // Submitting with empty content must keep the page open and store no question.
        ask.findViewById(R.id.views1_top_banner_right_layout).performClick();
        idle();
        assertFalse(ask.isFinishing());
        assertEquals(0, store().count("questions", "cid", cid, "uid", me));

        ((EditText) ask.findViewById(R.id.screens_ask_question_content)).setText("When is the next live show?");
        ask.findViewById(R.id.views1_top_banner_right_layout).performClick();
        // The wait dialog shows 提问成功 (question asked) once the server has answered.
        waitUntil(() -> "提问成功".equals(dialogText(R.id.views1_cst_wait_dialog_text))); // the app has the answer
        assertEquals(1, store().count("questions", "cid", cid, "uid", me, "content", "When is the next live show?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the success note stays half a second
        assertTrue(ask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());

        // back on the circle page, the question tab shows the new question
        shadowOf(circle).receiveResult(toAsk, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the result is delivered and a second has passed, the circle page must be on page
        // 1, the question tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) circle.findViewById(R.id.circle_viewpager)).getCurrentItem());
        ListView questions = CirclePageTest.page(circle, QuestionFragment.class);
        // rows() gives the list's items as QuestionInfoBean, and the new question must appear
        // among them.
        waitUntil(() -> CirclePageTest.rows(questions, QuestionInfoBean.class).stream()
                .anyMatch(q -> "When is the next live show?".equals(q.getContent())));
    }
}
