/*
 * Covers favourites with batch delete, the score screen and its history, and the order list with
 * ticket and crowdfund order details. Data is created through server calls before each screen
 * opens, and open() builds and sets up an activity from an intent.
 */
package com.cyvalia.my.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.my.myorder.CommonOrder;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.my.MyHelper;
import com.cyvalia.my.favor.MyFavorActivity;
import com.cyvalia.my.favor.MyFavorAdapter;
import com.cyvalia.my.favor.MyFavorFragment;
import com.cyvalia.my.favor.MyFavorTopicBean;
import com.cyvalia.my.OldMyTest;
import com.cyvalia.my.score.MyScoreActivity;
import com.cyvalia.my.score.MyScoreDetailsActivity;
import com.cyvalia.my.score.MyScoreDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** O43 favourites with batch delete, O45 old score, O46 old orders and their details. */
public class OldMyListsTest extends OldMyTest {

    private static FragmentActivity open(Class<? extends FragmentActivity> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void favouritesBatchDelete() {
        // Another account writes the three topics, so the fresh account only favours them.
        LoginBean poster = oldLogin("13800000002");
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = call("POST", "/post/v1/fans/post/info?tk=" + poster.getToken(),
                    "{\"refer_id\":\"circle_12\",\"content\":\"Keep " + i + "\"}").get("data").getAsString();
        }
        // Created after the topics and left logged in, so the favourites belong to it.
        LoginBean me = newUser();
        String uid = me.getUserInfo().getUid();
        for (String id : ids) {
            call("POST", "/favor/v1/ref/post_" + id + "/user/" + uid + "?tk=" + me.getToken(), "{}");
        }
        FragmentActivity a = open(MyFavorActivity.class, new Intent());
        MyFavorFragment f = find(a, MyFavorFragment.class);
        List<MyFavorTopicBean> list = field(f, "list");
        waitUntil(() -> list.size() == 3);
        // The banner's right button turns on edit mode, which makes the delete checkboxes count.
        a.findViewById(R.id.views1_top_banner_right_layout).performClick(); // edit
        MyFavorAdapter adapter = field(f, "adapter");
        // Rows 0 and 2 are checked, leaving the middle row.
        for (int row : new int[]{0, 2}) {
            adapter.getView(row, null, new FrameLayout(a)).findViewById(R.id.del_checkbox).performClick();
        }
        a.findViewById(R.id.delete_btn).performClick();
        waitUntil(() -> list.size() == 1);
        assertEquals(1, store().count("favors", "uid", uid));
        // Either way the list is ordered, row 1 is the middle topic, so ids[1] is the one left.
        assertEquals("post_" + ids[1], store().get("favors", "uid", uid).get("ref").getAsString());
    }

    @Test
    public void scoreAndItsHistory() {
        oldLogin("13800000001");
        // The score passed as the long extra 1234 shows as "1234".
        FragmentActivity a = open(MyScoreActivity.class, new Intent().putExtra(MyHelper.MY_SCORE, 1234L));
        assertEquals("1234", ((TextView) a.findViewById(R.id.myscore_usablescore)).getText().toString());
        a.findViewById(R.id.myscore_see_detail).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        MyScoreDetailsFragment f = find(open(MyScoreDetailsActivity.class, next), MyScoreDetailsFragment.class);
        List<?> list = field(f, "list");
        // The history list loads asynchronously and must show at least one entry.
        waitUntil(() -> list.size() >= 1);
    }

    @Test
    public void ticketAndCrowdfundOrdersWithDetails() {
        LoginBean me = newUser();
        // One ticket order and one crowdfund order for two rewards.
        call("POST", "/h5/api/seckill?id=23&tk=" + me.getToken(), "{}");
        call("POST", "/crowdfund/v1/crowdfund/24/order?tk=" + me.getToken(), "{\"reward_id\":\"91\",\"count\":2,\"pay_channel\":1}");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpUtils.toMyOrderActivity(host);
        MyOrderFragment f = find(next(host), MyOrderFragment.class);
        List<CommonOrder> list = field(f, "list");
        waitUntil(() -> list.size() == 2);
        // Whichever order the list returns, the crowdfund order is picked by its type and the
        // ticket is the other one.
        CommonOrder crowd = list.get(0).getOrderType() == CommonOrder.TYPE_CROWDFUND_ORDER ? list.get(0) : list.get(1);
        CommonOrder ticket = crowd == list.get(0) ? list.get(1) : list.get(0);

        JumpUtils.toMyOrderDetialsActivity(host, ticket);
        FragmentActivity t = next(host);
        assertEquals("Fan meeting tickets", ((TextView) t.findViewById(R.id.myoder_details_activyname)).getText().toString());

        JumpUtils.toMyOrderDetialsActivity(host, crowd);
        FragmentActivity c = next(host);
        TextView amount = c.findViewById(R.id.my_corwdfundingorder_ticket_num);
        // The crowdfund details show the count of 2 once they have loaded.
        waitUntil(() -> amount.getText().toString().contains("2"));
        assertEquals(View.VISIBLE, c.findViewById(R.id.my_corwdfundingorder_details_money).getVisibility());
    }
}
