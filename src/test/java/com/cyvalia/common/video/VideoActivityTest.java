/*
 * Drives VideoActivity under different network states. The helpers fake the active connection
 * through Robolectric's ConnectivityManager shadow, open the activity with a video id in the
 * "key-id" extra and find its VideoView. On Wi-Fi the play path is set and playback starts. On
 * mobile data a confirm dialog comes first and the path is set only after its sure button is
 * clicked. With no network only the network-error toast shows, with no path and no dialog.
 */
package com.cyvalia.common.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.VideoView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.specific.SpecificActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class VideoActivityTest extends StandInTest {

    /**
     * A null type clears the active network for the offline case; any other type becomes a
     * connected network of that type.
     */
    private static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static VideoView open(String id) {
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("key-id", id))
                .setup().get();
        return SpecificActivityTest.find(a.getWindow().getDecorView(), VideoView.class);
    }

    @Test
    public void wifiPlaysTheVideosPlayInfoAtOnce() {
        network(ConnectivityManager.TYPE_WIFI);
        VideoView view = open("31");
        waitUntil(() -> shadowOf(view).getVideoPath() != null);
        assertEquals(BASE + "/nmms/hls/31.m3u8", shadowOf(view).getVideoPath());
        assertEquals(true, view.isPlaying());
    }

    @Test
    public void mobileAsksFirstAndOfflineOnlyWarns() {
        network(ConnectivityManager.TYPE_MOBILE);
        VideoView view = open("32");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(view).getVideoPath());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.views1_cst_dialog_sure).performClick();
        assertEquals(BASE + "/nmms/hls/32.m3u8", shadowOf(view).getVideoPath());

        network(null);
        // Resetting the dialog shadow lets the later assertNull on the latest dialog see only
        // dialogs opened after this point.
        ShadowDialog.reset();
        VideoView offline = open("31");
        waitUntil(() -> toastText().equals(RuntimeEnvironment.getApplication()
                .getString(R.string.app_network_exception)));
        assertNull(shadowOf(offline).getVideoPath());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
