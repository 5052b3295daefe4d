/*
 * Exercises the circle tab and its four pages under Robolectric. Each test logs in or out, hosts
 * one fragment through the inherited host helper, and then waits on that fragment's own lists and
 * fields rather than on a fixed delay, because the pages load asynchronously. Some tests change
 * server data through the page's listeners. The like stays in place, but the active-ranking test
 * deletes the follow it created, so the account's starting memberships hold on the next run.
 */
package com.cyvalia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.circle.activesort.CircleActiveSortFragment;
import com.cyvalia.circle.dynamic.CircleDynamicFragment;
import com.cyvalia.circle.join.CircleJoinFragment;
import com.cyvalia.circle.join.CircleJoinLoginHeader;
import com.cyvalia.circle.popularsort.CirclePopularSortFragment;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.dynamic.Dynamic;
import com.cyvalia.common.model.join.RmdCircle;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** O03–O07: the old circle tab, hosted as its tab bar would, and its four pages. */
public class CircleTabTest extends OldScreenTest {

    private static <T> List<T> list(Object fragment) {
        return field(fragment, "list");
    }

    @Test
    public void tabHostBuildsItsFourPages() {
        // Logged out, the tab still builds its pages; this test only checks their count, types,
        // paging and the search button.
        LoginUtils.logout();
        CircleFragment c = host(new CircleFragment());
        ViewPager pager = field(c, "viewPager");
        assertEquals(4, pager.getAdapter().getCount());
        List<BaseFragment> pages = field(c, "fragments");
        // Slots of the fragments list stay null until each page is built, and the instanceof
        // checks below would fail on a null slot.
        waitUntil(() -> !pages.contains(null));
        assertTrue(pages.get(0) instanceof CircleDynamicFragment);
        assertTrue(pages.get(3) instanceof CirclePopularSortFragment);
        // Selecting page 2 must make that page the tab's currentFragment; that is set once the
        // selection is handled, hence the wait.
        pager.setCurrentItem(2);
        waitUntil(() -> field(c, "currentFragment") == pages.get(2));
        assertSame(pages.get(2), field(c, "currentFragment"));
        // The right-hand listener is called directly with a null view; the assertion then reads
        // the activity it started.
        c.getRightClickListener().onClick(null);
        assertEquals(com.cyvalia.circle.search.SearchActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(c.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedOfMyCirclesLikesATopic() {
        loginAs("13800000002", "123456");
        // The topic is posted to circle_12 first, so the feed of joined circles holds an item with
        // a known id; that id comes back in data.
        String id = call("POST", "/post/v1/fans/post/info?tk=" + Constant.userTk,
                "{\"refer_id\":\"circle_12\",\"content\":\"Stage lights test\"}").get("data").getAsString();
        CircleDynamicFragment f = host(new CircleDynamicFragment());
        waitUntil(() -> CircleTabTest.<Dynamic>list(f).size() >= 2);
        // Feed items without a topic are skipped; only the topic carrying the new id is taken.
        TopicBean mine = list(f).stream().map(d -> ((Dynamic) d).getTopic())
                .filter(t -> t != null && id.equals(t.getTopicId())).findFirst().get();
        // The like listener needs the row position, found by matching the topic instance rather
        // than by equality.
        int at = list(f).indexOf(list(f).stream().filter(d -> ((Dynamic) d).getTopic() == mine).findFirst().get());
        BaseCmtSupportAdapter.OnClickSupportListener<TopicBean> like = field(f, "onClickSupportListener");
        // The listener takes a tapped view, the row position and the topic; a new ImageView serves
        // as the view.
        like.onClick(new ImageView(RuntimeEnvironment.getApplication()), at, mine);
        // A new topic starts with no ups, so a count of exactly 1 shows this one like was counted.
        waitUntil(() -> mine.getUpCt() == 1);
        assertTrue(mine.isSupport());
    }

    @Test
    public void joinedCirclesAndRecommendations() {
        loginAs("13800000002", "123456"); // in circles 10 and 12
        CircleJoinFragment f = host(new CircleJoinFragment());
        CircleJoinLoginHeader joined = field(f, "loginHeader");
        // Per the login comment, the joined header should reach two entries, one per circle.
        waitUntil(() -> joined.getListSize() >= 2);
        // The temp field holds the recommended circles; each must carry its Circle once loaded.
        List<RmdCircle> rmd = field(f, "temp");
        waitUntil(() -> !rmd.isEmpty());
        assertTrue(rmd.stream().allMatch(r -> r.getCircle() != null));
    }

    @Test
    public void joinedTabLoggedOutOffersLogin() {
        LoginUtils.logout();
        CircleJoinFragment f = host(new CircleJoinFragment());
        // Logged out, the join page shows a login button, and it must start the login and register
        // activity.
        f.getView().findViewById(com.cyvalia.R.id.circle_join_login).performClick();
        assertEquals(com.cyvalia.my.login.LoginAndRegisterActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activeRankingJoinsACircle() {
        loginAs("13800000002", "123456"); // not in circle 11
        CircleActiveSortFragment f = host(new CircleActiveSortFragment());
        // The ranking holds three circles. Circle 11's position is not fixed, so it is searched by
        // id; if it is missing, the loop runs past the list and fails with an index error.
        waitUntil(() -> CircleTabTest.<Sort>list(f).size() == 3);
        int at = 0;
        while (!"11".equals(((Sort) list(f).get(at)).getInfo().getCircleId())) {
            at++;
        }
        Circle music = ((Sort) list(f).get(at)).getInfo();
        // Calls the join listener directly with the row position and circle, as the row's join
        // button would.
        OldScreenTest.<com.cyvalia.circle.activesort.CircleActiveSortAdapter.OnClickJoinListener>field(f, "onClickJoinListener")
                .onClick(at, music);
        // isJoin on the same Circle instance flips once the join completes.
        waitUntil(music::isJoin);
        call("POST", "/circle/v1/user/1003/follow?tk=" + Constant.userTk, "{\"del\":[\"11\"]}");
    }

    @Test
    public void popularRankingWithItsTopThree() {
        LoginUtils.logout();
        CirclePopularSortFragment f = host(new CirclePopularSortFragment());
        List<Sort> all = field(f, "temp");
        // The temp field gets the whole ranking of three circles before the page splits it.
        waitUntil(() -> all.size() == 3);
        // The top three show in the header alone, so the list below holds the rest.
        assertTrue(CircleTabTest.<Sort>list(f).isEmpty());
        // The header gets its own list separately, so wait until it is set before reading its
        // size.
        Object header = field(f, "header");
        waitUntil(() -> field(header, "list") != null);
        List<Sort> top = field(header, "list");
        assertEquals(3, top.size());
        // The header's first title must show the name of the top-ranked circle.
        assertEquals(top.get(0).getInfo().getCircleName(),
                OldScreenTest.<android.widget.TextView>field(header, "title1").getText().toString());
    }
}
