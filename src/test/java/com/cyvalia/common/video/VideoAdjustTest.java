/*
 * Checks how VideoActivity's volume keys and AdjustUtils move the music stream volume and the
 * screen brightness, reading the results back from AudioManager, the system settings and the
 * activity's window.
 */
package com.cyvalia.common.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.cyvalia.FansApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FansApplication.class)
public class VideoAdjustTest {

    @Test
    public void volumeKeysAndBrightnessAdjustThePlayer() throws Exception {
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("key-url", "http://127.0.0.1:1/v.m3u8")).setup().get();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // From volume 5, two ups and one down must end at 6, so the test expects each key press to
        // move the stream by one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        AdjustUtils adjust = new AdjustUtils(player);
        // A step far above the range is expected to stop at the maximum volume.
        adjust.adjustVolum(1000);
        assertEquals(adjust.getMaxVolume(), adjust.getCurrerntVolume());
        // Brightness 5 is expected to become 20 in the system setting, and the window gets 20 over
        // 255 as its 0-to-1 brightness.
        adjust.adjustBright(5);
        assertEquals(20, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(20 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        adjust.adjustBright(200);
        assertEquals(200, adjust.getCurrentBright());
    }
}
