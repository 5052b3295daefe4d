/*
 * Reads and changes the music stream volume and the screen brightness for one Activity. The
 * constructor takes the AudioManager, ContentResolver and Window once. With a null activity they
 * stay null, and the methods then either do nothing or return fixed defaults. Brightness works on
 * a 0–255 scale. adjustBright writes it both to the system setting and to the window's own
 * attribute, so the screen changes at once.
 */
package com.cyvalia.common.video;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 调节音量和亮度
 */
public class AdjustUtils {

    private AudioManager mAudioManager;
    private ContentResolver mContentResolver;
    private Window mWindow;

    public AdjustUtils(Activity activity) {
        if (activity != null) {
            mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mContentResolver = activity.getContentResolver();
            mWindow = activity.getWindow();
        }
    }

    /**
     * 调节音量
     */
    public void adjustVolum(int volum) {
        if (mAudioManager != null) {
            // Clamps the level into 0..max. For example, with a max of 15, a request of 20 becomes
            // 15 and -3 becomes 0. Flag 0 sets the level without showing the volume UI or playing
            // a sound.
            int max = getMaxVolume();
            if (volum > max) {
                volum = max;
            }
            if (volum < 0) {
                volum = 0;
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volum, 0);
        }
    }

    /**
     * 提高音量
     */
    public void adjustRaise() {
        if (mAudioManager != null) {
            // Moves STREAM_MUSIC up one step. FLAG_PLAY_SOUND plays the feedback tone, and
            // adjustLower below does the same in the other direction.
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * 降低音量
     */
    public void adjustLower() {
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * 获取最大音量
     */
    public int getMaxVolume() {
        // 10 is returned only when there is no AudioManager; otherwise the maximum depends on the
        // device.
        int max = 10;
        if (mAudioManager != null) {
            max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return max;
    }

    /**
     * 获取当前音量
     */
    public int getCurrerntVolume() {
        // 5 is returned only when there is no AudioManager.
        int current = 5;
        if (mAudioManager != null) {
            current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return current;
    }

    /**
     * 获取最大亮度
     */
    public int getMaxBright() {
        // Fixed to the 0–255 range of SCREEN_BRIGHTNESS, the same 255 that adjustBright divides
        // by.
        int max = 255;
        return max;
    }

    /**
     * 获取当前亮度
     */
    public int getCurrentBright() {
        // 127 stays the result when there is no resolver or the setting is not found. In the
        // second case the exception is printed and not rethrown.
        int current = 127;
        if (mContentResolver != null) {
            try {
                current = Settings.System.getInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        return current;
    }

    /**
     * 调节亮度
     */
    public void adjustBright(int bright) {
        if (mContentResolver != null && mWindow != null) {
            // Values below 20 become 20. There is no upper clamp, so callers must keep the value
            // within 0..getMaxBright(). Writing system settings needs the WRITE_SETTINGS
            // permission.
            if (bright < 20) {
                bright = 20;
            }
            Settings.System.putInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS, bright);
            WindowManager.LayoutParams layoutpars = mWindow.getAttributes();
            // Window brightness is a fraction in 0..1: 20 gives 20/255 ≈ 0.078 and 255 gives 1.0.
            // setAttributes must follow for the change to take effect.
            layoutpars.screenBrightness = bright / 255.0f;
            mWindow.setAttributes(layoutpars);
        }
    }

}
