/*
 * Hosts the old HomeFragment, reads its private banner and row lists through field(), and waits
 * until the server's banner and hot topics have loaded. The test creates its own topic and finds
 * its row. It then calls the fragment's own click and like listeners directly instead of tapping
 * views, checking which activity starts and the like count on the server.
 */
package com.cyvalia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.circle.specifictopic.SpecificTopicActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.focus.Focus;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicItem;
import com.cyvalia.common.widget.pulllistview.PullPinnedHeaderListItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** O01–O02: the old home tab, hosted as its tab bar would: banner, sections and hot topics; open and like a topic. */
public class HomeTest extends OldScreenTest {

    /**
     * Rows mix section headers with topic items; null marks a row that is not a TopicItem, so the
     * search loop skips it.
     */
    private static TopicBean topicAt(List<PullPinnedHeaderListItem> rows, int i) {
        Object item = rows.get(i).getItem();
        return item instanceof TopicItem ? ((TopicItem) item).getTopicBean() : null;
    }

    @Test
    public void showsSectionsOpensAndLikesAHotTopic() {
        loginAs("13800000002", "123456");
        // The reply's "data" is the new post's id, which is what the topic rows are matched
        // against.
        String id = call("POST", "/post/v1/fans/post/info?tk=" + Constant.userTk,
                "{\"refer_id\":\"circle_11\",\"content\":\"Cover of the week\"}").get("data").getAsString();
        HomeFragment f = host(new HomeFragment()); // its onCreate runs the daily sign-up, which does nothing
        List<Focus> banner = field(f, "bannerBeanList");
        List<PullPinnedHeaderListItem> rows = field(f, "dataList");
        // Both lists fill asynchronously, so the wait needs both a banner entry and at least one
        // TopicItem before the rows are searched.
        waitUntil(() -> !banner.isEmpty() && rows.stream().anyMatch(r -> r.getItem() instanceof TopicItem));
        int at = 0;
        // If the new topic never appears, the index runs past the end and the resulting
        // IndexOutOfBoundsException fails the test.
        while (topicAt(rows, at) == null || !id.equals(topicAt(rows, at).getTopicId())) {
            at++;
        }
        TopicBean mine = topicAt(rows, at);
        assertFalse(mine.isSupport());

        AdapterView.OnItemClickListener open = field(f, "onItemClickListener");
        // The row index is passed as both position and id, since the listener looks the row up in
        // dataList.
        open.onItemClick(null, null, at, at);
        assertEquals(SpecificTopicActivity.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());

        HomeAdapter.OnClicSupportListener like = field(f, "onClicSupportListener");
        like.onClcik(new ImageView(RuntimeEnvironment.getApplication()), at, mine);
        // The like goes to the server; polling until the up-list total is exactly 1 also shows the
        // topic had no likes before.
        waitUntil(() -> call("GET", "/up/v1/fans/topic/" + id + "/up/list", null).getAsJsonObject("data").get("total").getAsInt() == 1);

        // The banner's first picture opens its topic.
        HomeHelper helper = field(f, "homeHelper");
        helper.getFocusImageOnClcikItemListener().onClickItem(0, banner.get(0));
        Intent topic = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(SpecificTopicActivity.class.getName(), topic.getComponent().getClassName());
        // The topic id of the first banner entry must reach SpecificTopicActivity as the "key-id"
        // extra.
        assertEquals("20", topic.getStringExtra("key-id"));
    }
}
