/*
 * Publishes a new post as a member of circle 12 through the post API. It then reads
 * DebutFragment's private pager, page list, feed list and like listener by field name to check
 * each page from the inside. Matching on the new post's id ties the feed check to this run.
 */
package com.cyvalia.debut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.circle.search.SearchActivity;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.dynamic.Dynamic;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.widget.webview.CstWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** O32: the debut tab, hosted as its tab bar would: brief and ranking pages, the feed with likes, and search. */
public class DebutTabTest extends OldScreenTest {

    @Test
    public void pagesFeedLikeAndSearch() {
        loginAs("13800000002", "123456"); // a member of the debut circle 12
        String id = call("POST", "/post/v1/fans/post/info?tk=" + Constant.userTk,
                "{\"refer_id\":\"circle_12\",\"content\":\"Dance practice\"}").get("data").getAsString();
        DebutFragment f = host(new DebutFragment());
        ViewPager pager = field(f, "viewPager");
        assertEquals(3, pager.getAdapter().getCount());
        List<BaseFragment> pages = field(f, "fragments");
        // The page list can hold null slots after hosting, so the test waits until none is left
        // before reading the pages.
        waitUntil(() -> !pages.contains(null));

        CstWebView brief = field(pages.get(0), "webView");
        CstWebView rank = field(pages.get(1), "webView");
        assertTrue(shadowOf(brief.getWebView()).getLastLoadedUrl().contains("/chudao/v1/brief.html"));
        assertTrue(shadowOf(rank.getWebView()).getLastLoadedUrl().contains("/chudao/v1/rank.html"));

        DebutDynamicFragment feed = (DebutDynamicFragment) pages.get(2);
        List<Dynamic> items = field(feed, "list");
        // The feed loads asynchronously and may hold other posts, so the test waits for the topic
        // whose id matches the new post, then walks to its position for the like call.
        waitUntil(() -> items.stream().anyMatch(d -> d.getTopic() != null && id.equals(d.getTopic().getTopicId())));
        int at = 0;
        while (items.get(at).getTopic() == null || !id.equals(items.get(at).getTopic().getTopicId())) {
            at++;
        }
        TopicBean mine = items.get(at).getTopic();
        BaseCmtSupportAdapter.OnClickSupportListener<TopicBean> like = field(feed, "onClickSupportListener");
        // The listener gets the row position and topic as the adapter would pass them; the view is
        // a plain ImageView built just for this call.
        like.onClick(new ImageView(RuntimeEnvironment.getApplication()), at, mine);
        waitUntil(() -> mine.getUpCt() == 1);

        f.getRightClickListener().onClick(null);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
