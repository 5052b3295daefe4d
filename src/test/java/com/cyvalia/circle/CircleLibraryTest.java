package com.cyvalia.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.R;
import com.cyvalia.circle.image.CircleImgActivity;
import com.cyvalia.circle.image.CircleImgAdapter;
import com.cyvalia.circle.image.CircleImgListActivity;
import com.cyvalia.circle.image.CircleImgTerminalActivity;
import com.cyvalia.circle.specific.SpecificActivityTest;
import com.cyvalia.circle.video.CircleVideoActivity;
import com.cyvalia.common.video.VideoActivity;
import com.cyvalia.common.widget.photos.PhotosBaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** O12–O13: a circle's image library (albums, an album, the full-screen pager) and its video library. */
public class CircleLibraryTest extends OldScreenTest {

    /**
     * Builds and fully sets up the screen, passing the id under "key-id" and a fixed title under
     * "key-title", so each test starts from a created, resumed activity.
     */
    private static <A extends Activity> A open(Class<A> c, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("key-id", id).putExtra("key-title", "Lin Star");
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void imageAlbumsOpenAnAlbumAndThePager() {
        CircleImgActivity a = open(CircleImgActivity.class, "10");
        Object albums = field(a, "fragment");
        waitUntil(() -> !OldScreenTest.<List<?>>field(albums, "list").isEmpty());
        // The listener is called directly rather than through a tapped view; the arguments (0, 1,
        // 2) are matched below by a pager of 2 pages opened at item 1.
        OldScreenTest.<CircleImgAdapter.OnClickItemImageListener>field(albums, "onClickItemImageListener").onClick(0, 1, 2);
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleImgTerminalActivity.class.getName(), pager.getComponent().getClassName());
        FragmentActivity t = Robolectric.buildActivity(CircleImgTerminalActivity.class, pager).setup().get();
        // Takes the first attached fragment as the photo pager, so this cast fails if another
        // fragment is added ahead of it.
        PhotosBaseFragment<?> photos = (PhotosBaseFragment<?>) t.getSupportFragmentManager().getFragments().get(0);
        ViewPager vp = field(photos, "viewPager");
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());

        CircleImgListActivity album = open(CircleImgListActivity.class, "70");
        Object list = album.getSupportFragmentManager().getFragments().get(0);
        // Waits for exactly two items; waitUntil fails after 15 seconds if the count never reaches
        // 2.
        waitUntil(() -> OldScreenTest.<List<?>>field(list, "list").size() == 2);
    }

    @Test
    public void videoAlbumsPlayAVideo() {
        CircleVideoActivity a = open(CircleVideoActivity.class, "10");
        Object videos = field(a, "fragment");
        // The fragments list can exist with null slots before every page is made, so both checks
        // are needed before titles or pages are read.
        waitUntil(() -> field(videos, "fragments") != null && !OldScreenTest.<List<?>>field(videos, "fragments").contains(null));
        List<String> titles = field(videos, "titles");
        assertEquals("Live clips", titles.get(0));
        Object page = OldScreenTest.<List<?>>field(videos, "fragments").get(0);
        waitUntil(() -> !OldScreenTest.<List<?>>field(page, "list").isEmpty());
        ListView lv = field(page, "listView");
        BaseAdapter adapter = field(page, "adapter");
        // A null convertView makes the adapter inflate a fresh row for position 0, whose image
        // layout carries the click that starts the player.
        adapter.getView(0, null, lv).findViewById(R.id.circle_video_list_img1_layout).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(true, play.getStringExtra("key-url").contains("/nmms/hls/"));
        // the address alone plays, with no detail to ask for (wifi: at once)
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the player is built, so its setup sees a connected wifi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        VideoView view = SpecificActivityTest.find(player.getWindow().getDecorView(), VideoView.class);
        // Finds the player's VideoView in the decor tree; its shadow records the path it was
        // given.
        assertEquals(play.getStringExtra("key-url"), shadowOf(view).getVideoPath());
    }
}
