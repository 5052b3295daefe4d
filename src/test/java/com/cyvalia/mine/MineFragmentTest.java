package com.cyvalia.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The Mine tab and the lists it opens. */
public class MineFragmentTest extends StandInTest {

    private static View mineView(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static View openMineTab(String mobile, boolean fan) {
        LoginUtils.logout();
        if (mobile != null) {
            loginAs(mobile, "123456");
            Constant.isRoleAsFans = fan;
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> mineView(a) != null);
        return mineView(a);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks a row of the Mine tab and builds the screen it starts. */
    private static Activity open(View mine, int id) {
        mine.findViewById(id).performClick();
        return next((Activity) mine.getContext());
    }

    private static ListView waitForRows(Activity a, int rows) {
        ListView list = a.findViewById(R.id.app_pull_listview_fragment_listview);
        waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows);
        return list;
    }

    /** A fan sees name, score and the fan role's sections; the star's fans row is hidden. */
    @Test
    public void fanSeesProfileScoreAndFanSections() {
        View v = openMineTab("13800000001", true);
        waitUntil(() -> !text(v, R.id.score_way).isEmpty());
        assertEquals(Constant.userBean.getNickname(), text(v, R.id.username_gender_tv));
        assertEquals("Fan since day one", text(v, R.id.user_intro));
        assertEquals(View.VISIBLE, v.findViewById(R.id.address).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.order).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.fans_layout).getVisibility());
    }

    /** The star sees the fans count and no score, order or address. */
    @Test
    public void starSeesFansCount() {
        View v = openMineTab("13800000000", false);
        waitUntil(() -> !text(v, R.id.fans_count).isEmpty());
        assertEquals(View.VISIBLE, v.findViewById(R.id.fans_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.address).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.score_layout).getVisibility());
    }

    /** Logged out, the tab offers login and register; login opens the login screen. */
    @Test
    public void loggedOutShowsLoginAndRegister() {
        View v = openMineTab(null, true);
        assertEquals(View.VISIBLE, v.findViewById(R.id.not_login_layout).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.register_btn).getVisibility());
        v.findViewById(R.id.login_btn).performClick();
        Intent next = shadowOf((Activity) v.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The share panel lists the platforms; Moments gets the short text as a web page. */
    @Test
    public void shareAppToMoments() {
        View v = openMineTab("13800000001", true);
        v.findViewById(R.id.share_to_friend).performClick();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = panel.getListView();
        assertEquals(3, items.getAdapter().getCount());
        int before = ShareSDK.SHARED.size();
        shadowOf(items).performItemClick(1);
        Map<String, Object> shared = ShareSDK.SHARED.get(before);
        assertEquals(WechatMoments.NAME, shared.get("platform"));
        assertEquals(shared.get("text"), shared.get("title"));
        assertEquals(4, shared.get("shareType"));
    }

    /** The circles the fan follows are listed; a tap opens the circle. */
    @Test
    public void followListShowsMyCircles() {
        View v = openMineTab("13800000001", true);
        Activity follow = open(v, R.id.follow_layout);
        ListView list = waitForRows(follow, 2);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertTrue(shadowOf(follow).getNextStartedActivity() != null);
    }

    /** After taking the free trial the fan's membership is listed under clubber. */
    @Test
    public void clubberListShowsMembership() {
        LoginBean me = newAccount(); // the trial makes the user a VIP everywhere: not a seeded user
        call("POST", "/clubber/v1/clubber/81/free_order?tk=" + me.getToken(), "{}");
        View v = openMineTab(me.getUserInfo().getUseName(), true);
        waitUntil(() -> !text(v, R.id.clubber_flag).equals("") && !text(v, R.id.clubber_flag).equals("未开通"));
        Activity clubber = open(v, R.id.clubber_layout);
        waitForRows(clubber, 1);
    }

    /** The score screen shows the fan's score; details list the transactions. */
    @Test
    public void scoreAndItsHistory() {
        View v = openMineTab("13800000001", true);
        waitUntil(() -> !text(v, R.id.score_way).isEmpty());
        Activity score = open(v, R.id.score_layout);
        assertEquals(text(v, R.id.score_way), ((TextView) score.findViewById(R.id.myscore_usablescore)).getText().toString());
        score.findViewById(R.id.myscore_see_detail).performClick();
        Intent next = shadowOf(score).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(com.cyvalia.mine.score.MyScoreDetailsActivity.class, next).setup().get();
        waitForRows(details, 1);
    }

    /** A paid and an unpaid order are both listed. */
    @Test
    public void ordersAreListed() {
        LoginBean me = loginAs("13800000001", "123456");
        call("POST", "/clubber/v1/order?tk=" + me.getToken(), "{\"clubber_buy_id\":\"82\",\"remark\":\"a\"}");
        call("POST", "/clubber/v1/order?tk=" + me.getToken(), "{\"clubber_buy_id\":\"82\",\"remark\":\"b\"}");
        View v = openMineTab("13800000001", true);
        Activity orders = open(v, R.id.order);
        waitForRows(orders, 2);
    }
}
