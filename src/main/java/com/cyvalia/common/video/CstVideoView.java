/*
 * Builds a player view entirely in code, stacking the VideoView, an ad image shown while paused, a
 * loading spinner and a bottom control bar. Callers call setVideo and then start; start plays the
 * ad URL first when one is present, and the completion and error listeners hand over to the main
 * video. A handler loop keeps the seek bar and time text current while playing. The host must
 * forward onPause, onResume and onDestory, which share wasPlaying and resumePosition so playback
 * continues from where it stopped.
 */
package com.cyvalia.common.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvalia.common.utils.LoadImgUtils;

import java.util.Locale;

/**
 * Full-screen player of a Video: an ad video first when the Video has one, then the video itself.
 * A tap shows or hides a bar with play/pause, a seek bar and the time; while paused the Video's ad
 * image shows. Playback pauses with the activity and resumes where it stopped.
 */
public class CstVideoView extends FrameLayout {

    /**
     * Called on every completion with whether the finished clip was the ad; after an ad it fires
     * before the main video starts.
     */
    public interface OnCompletedListener {
        void onCompleted(boolean isAdVideo);
    }

    /**
     * onClickImgAd comes from a tap on the ad image shown while paused, and onClickVideoAd from a
     * tap anywhere during the ad video.
     */
    public interface OnClickAdListener {
        void onClickImgAd();

        void onClickVideoAd();
    }

    private final VideoView videoView;
    private final ProgressBar loading;
    private final LinearLayout controlBar;
    private final TextView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final ImageView adImage;
    /**
     * Built with the context only when it is an Activity, otherwise with null; only adjustRaise
     * and adjustLower use it.
     */
    private final AdjustUtils adjustUtils;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, where progressUpdater
     * then runs.
     */
    private final Handler handler = new Handler();

    private Video video;
    /**
     * True from the start of the ad until playVideo. It decides what a tap, a seek, a completion
     * and an error do.
     */
    private boolean isAdPlaying;
    /**
     * Makes the ad play only once per Video; setVideo clears it.
     */
    private boolean adPlayed;
    /**
     * Set by onPause and consumed by onResume, so a video the user had paused stays paused when
     * the activity returns.
     */
    private boolean wasPlaying;
    /**
     * Position in milliseconds to continue from; 0 means none pending.
     */
    private int resumePosition;
    private OnCompletedListener onCompletedListener;
    private OnClickAdListener onClickAdListener;

    /**
     * Reschedules itself every 500 ms only while playing, so it stops by itself after a pause or a
     * completion. With duration 95000 and position 61000 the text reads 01:01/01:35; before the
     * duration is known the bar is left alone and the total shows 00:00.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            int position = videoView.getCurrentPosition();
            if (duration > 0) {
                seekBar.setMax(duration);
                seekBar.setProgress(position);
            }
            timeText.setText(formatTime(position) + "/" + formatTime(Math.max(duration, 0)));
            if (videoView.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public CstVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        adjustUtils = new AdjustUtils(context instanceof Activity ? (Activity) context : null);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        adImage = new ImageView(context);
        adImage.setVisibility(GONE);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAdListener != null) {
                    onClickAdListener.onClickImgAd();
                }
            }
        });
        // The ad image is a square of half the screen width, for example 540x540 on a screen 1080
        // pixels wide.
        int adSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        addView(adImage, new LayoutParams(adSize, adSize, Gravity.CENTER));

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // 8dp converted to pixels, which is 24 at density 3.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        // Black with alpha 0x99, about 60% opaque.
        controlBar.setBackgroundColor(0x99000000);
        controlBar.setPadding(padding, padding, padding, padding);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(padding, 0, padding, 0);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            }
        });
        controlBar.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser keeps progressUpdater's own setProgress calls from feeding back into
                // seekTo, and seeks are ignored while the ad plays.
                if (fromUser && !isAdPlaying) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Zero width with weight 1 lets the seek bar fill the space between the button and the
        // time.
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setPadding(padding, 0, 0, 0);
        controlBar.addView(timeText);
        controlBar.setVisibility(GONE);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Nothing is playing yet, so this shows the play symbol.
        updatePlayButton();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading.setVisibility(GONE);
                // A pending position is applied once the player is ready and then cleared, so
                // later preparations start from the beginning.
                if (resumePosition > 0) {
                    videoView.seekTo(resumePosition);
                    resumePosition = 0;
                }
                // Starts the progress loop; it stops itself once playback is no longer running.
                handler.post(progressUpdater);
                updatePlayButton();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Read before the listener runs, so a listener that calls start() cannot change
                // which branch follows.
                boolean wasAd = isAdPlaying;
                if (onCompletedListener != null) {
                    onCompletedListener.onCompleted(wasAd);
                }
                // After the ad the main video starts without user action; after the main video
                // only the button changes back to play.
                if (wasAd) {
                    playVideo();
                } else {
                    updatePlayButton();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(GONE);
                // A broken ad is skipped; an error in the video itself leaves the screen as it is.
                if (isAdPlaying) {
                    playVideo();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // A tap on the ad video opens its detail; on the video it shows or hides the bar.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdPlaying) {
                    if (onClickAdListener != null) {
                        onClickAdListener.onClickVideoAd();
                    }
                } else {
                    // Toggles the control bar between shown and hidden.
                    controlBar.setVisibility(controlBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });
    }

    public void setOnCompletedListener(OnCompletedListener l) {
        onCompletedListener = l;
    }

    public void setOnClickAdListener(OnClickAdListener l) {
        onClickAdListener = l;
    }

    /**
     * Leaves any current playback running; the next start() plays the new Video's ad again if it
     * has one.
     */
    public void setVideo(Video video) {
        this.video = video;
        adPlayed = false;
        resumePosition = 0;
    }

    /**
     * Starts the Video: its ad video first, once, when it has one.
     */
    public void start() {
        if (video == null) {
            return;
        }
        // With an ad URL, the first start() plays the ad and any later start() goes straight to
        // the main video.
        if (!adPlayed && !TextUtils.isEmpty(video.getAdVideoUrl())) {
            adPlayed = true;
            isAdPlaying = true;
            play(video.getAdVideoUrl());
        } else {
            playVideo();
        }
    }

    /**
     * isAdPlaying is cleared even when there is no video URL, in which case nothing plays.
     */
    private void playVideo() {
        isAdPlaying = false;
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            play(video.getVideoUrl());
        }
    }

    /**
     * The spinner stays until onPrepared or onError hides it. isPlaying can still read false
     * before preparation, which is why onPrepared refreshes the button again.
     */
    private void play(String url) {
        adImage.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        videoView.setVideoPath(url);
        videoView.start();
        updatePlayButton();
    }

    /**
     * Stops the progress loop and shows the ad image only when the Video has one; the image is
     * loaded again on each pause.
     */
    private void pause() {
        videoView.pause();
        handler.removeCallbacks(progressUpdater);
        updatePlayButton();
        if (video != null && !TextUtils.isEmpty(video.getAdImg())) {
            LoadImgUtils.loadImage(adImage, video.getAdImg());
            adImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the ad image and restarts the progress loop, which start() alone would not do.
     */
    private void resume() {
        adImage.setVisibility(GONE);
        videoView.start();
        handler.post(progressUpdater);
        updatePlayButton();
    }

    private void updatePlayButton() {
        playButton.setText(videoView.isPlaying() ? "❚❚" : "▶");
    }

    /**
     * The position is stored only when something is playing.
     */
    public void onPause() {
        wasPlaying = videoView.isPlaying();
        if (wasPlaying) {
            resumePosition = videoView.getCurrentPosition();
            pause();
        }
    }

    /**
     * Seeks to the stored position before resuming, then clears it.
     */
    public void onResume() {
        if (wasPlaying) {
            wasPlaying = false;
            if (resumePosition > 0) {
                videoView.seekTo(resumePosition);
                resumePosition = 0;
            }
            resume();
        }
    }

    /**
     * Treated exactly like the activity pausing.
     */
    public void onHomePress() {
        onPause();
    }

    public void onConfigurationChanged() {
        requestLayout();
    }

    /**
     * Stops the progress loop first, then releases the player.
     */
    public void onDestory() {
        handler.removeCallbacks(progressUpdater);
        videoView.stopPlayback();
    }

    public void adjustRaise() {
        adjustUtils.adjustRaise();
    }

    public void adjustLower() {
        adjustUtils.adjustLower();
    }

    /**
     * Toggles mute on the device's music stream and shows the system volume UI, so it affects
     * other audio on that stream too.
     */
    public void adjustMute() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_TOGGLE_MUTE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Truncates to whole seconds, and minutes do not wrap at 60: 125000 gives 02:05 and 3725000
     * gives 62:05.
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
