/*
 * Drives a video header placed on top of a list: it adds a header and footer to the ListView,
 * loads a post's first video as the header clip, and plays, pauses and resets it from taps and
 * player callbacks. isPlaying is the shared state: play and pause set it, completion and error
 * clear it, and the prepared callback acts only while it is true. During playback a Handler loop
 * checks the position every second and hides the loading bar and cover once playback moves.
 * Callers pass a non-null activity and list, call setHeaderVideo to load content, and forward
 * onPause.
 */
package com.cyvalia.focus;

import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.video.VideoFullInfoBean;
import com.cyvalia.common.model.video.VideoFullInfoBeanData;
import com.cyvalia.common.model.video.VideoInfoBean;
import com.cyvalia.common.model.video.VideoPortalPlayInfoBean;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.NetworkUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.FocusVideoView;
import com.cyvalia.common.widget.dialog.CstDialog;

import java.util.List;

public class FocusHelper {
    private FragmentActivity activity;
    private ListView listView;
    private FocusVideoView videoView;
    private ImageView videoImg;
    private View videoBg;
    private View play;
    private View allLook;
    private TextView name;
    private TextView intro;
    private ProgressBar progressBar;
    /**
     * True from play until pause, completion or error; a header tap pauses only while it is set.
     */
    private boolean isPlaying;

    /**
     * First play info of the loaded video; completion reuses it to reload the path for the next
     * play.
     */
    private VideoPortalPlayInfoBean infoBean;

    private OnClickAllListener onClickAllListener;

    public FocusHelper(FragmentActivity activity, ListView listView, OnClickAllListener listener) {
        // With a null activity or list nothing is set up, and the views and dialog stay null.
        if (activity != null && listView != null) {
            onClickAllListener = listener;
            this.activity = activity;
            this.listView = listView;
            init();
        }
    }

    /**
     * Nothing to restore here: playback restarts only from a play tap or the dialog.
     */
    public void onResume() {
    }

    public void onPause() {
        pause();
    }

    /**
     * Confirmation shown before playing off wifi; built once in init and reused.
     */
    private CstDialog dialog;

    private void init() {
        View header = View.inflate(activity, R.layout.focus_fragment_header, null);
        View footer = View.inflate(activity, R.layout.focus_fragment_footer, null);
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        progressBar = (ProgressBar) header.findViewById(R.id.app_progressbar);
        videoView = (FocusVideoView) header.findViewById(R.id.focus_fragment_header_video);
        videoImg = (ImageView) header.findViewById(R.id.focus_fragment_header_img);
        play = header.findViewById(R.id.focus_fragment_header_play);
        allLook = header.findViewById(R.id.focus_fragment_header_alllook);
        videoBg = header.findViewById(R.id.focus_fragment_header_bg);
        name = (TextView) header.findViewById(R.id.focus_fragment_header_name);
        intro = (TextView) header.findViewById(R.id.focus_fragment_header_intro);

        // Video and cover span the full screen width at 56 percent of it in height, e.g. width
        // 1080 gives 604 after integer division; the overlay gets the same height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        lp.height = Constant.SCREEN_WIDTH * 56 / 100;
        lp.width = Constant.SCREEN_WIDTH;
        videoView.setLayoutParams(lp);
        videoBg.getLayoutParams().height = Constant.SCREEN_WIDTH * 56 / 100;
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) videoImg.getLayoutParams();
        lp1.height = Constant.SCREEN_WIDTH * 56 / 100;
        lp1.width = Constant.SCREEN_WIDTH;
        videoImg.setLayoutParams(lp1);
        // One listener serves the footer, the play button and the header layout, and tells them
        // apart by view id.
        footer.setOnClickListener(onClickListener);
        play.setOnClickListener(onClickListener);
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnErrorListener(onErrorListener);
        header.findViewById(R.id.focus_fragment_header_layout).setOnClickListener(onClickListener);
        dialog = new CstDialog(activity);
        dialog.setTitleImitateIos("温馨提示", "您目前处于非wifi状态，是否继续观看？");
        dialog.setCstDialogOnClickListener(dialogOnClickListener);
    }

    private CstDialog.CstDialogOnClickListener dialogOnClickListener = new CstDialog.CstDialogOnClickListener() {
        @Override
        public void onClickSure() {
            // Accepting the prompt plays just as a wifi tap would; cancel leaves the header as it
            // was.
            videoBg.setVisibility(View.GONE);
            play();
        }

        @Override
        public void onClickCancel() {
        }
    };

    /**
     * Only the first video is loaded, asynchronously; the text fields are set at once, and the
     * name keeps its previous text when the post has no user.
     */
    public void setHeaderVideo(PostBean postBean) {
        if (postBean != null) {
            List<VideoInfoBean> videos = postBean.getVideos();
            if (videos != null && !videos.isEmpty()) {
                VideoInfoBean videoInfoBean = videos.get(0);
                if (videoInfoBean != null) {
                    onLoadVideoDetail(videoInfoBean.getVideoId());
                }
            }
            intro.setText(postBean.getContent() == null ? "" : postBean.getContent());
            UserBean userBean = postBean.getUser();
            if (userBean != null) {
                name.setText("" + userBean.getNickname());
            }
        }
    }

    private void onLoadVideoDetail(String videoId) {
        // The URL is the video-detail address formatted with the id; on success the cover is shown
        // and the first play info becomes the video source.
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.VIDEO_DETAIL, videoId), VideoFullInfoBeanData.class, new HttpListener<VideoFullInfoBeanData>() {
            @Override
            public void onSuccess(VideoFullInfoBeanData data) {
                if (data != null) {
                    VideoFullInfoBean fullInfoBean = data.getVideoFullInfoBean();
                    if (fullInfoBean != null) {
                        LoadImgUtils.loadImage(videoImg, fullInfoBean.getCoverImage(), 2);
                        if (fullInfoBean.getPlayInfos() != null && !fullInfoBean.getPlayInfos().isEmpty()) {
                            infoBean = fullInfoBean.getPlayInfos().get(0);
                            if (infoBean != null) {
                                setVideoPath();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void setVideoPath() {
        if (infoBean != null) {
            // Also called on completion to load the same stream afresh for the next play.
            videoView.setVideoPath(infoBean.getM3u8IndexFile());
        }
    }

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion returns the header to its idle look: overlay, allLook and cover shown,
            // loading bar hidden, polling stopped.
            isPlaying = false;
            stopUpdateProgress();
            setVideoPath();
            progressBar.setVisibility(View.GONE);
            videoBg.setVisibility(View.VISIBLE);
            allLook.setVisibility(View.VISIBLE);
            videoImg.setVisibility(View.VISIBLE);
        }
    };
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Same reset as completion but without reloading the path; returning true reports the
            // error as handled.
            isPlaying = false;
            stopUpdateProgress();
            progressBar.setVisibility(View.GONE);
            videoBg.setVisibility(View.VISIBLE);
            allLook.setVisibility(View.VISIBLE);
            videoImg.setVisibility(View.VISIBLE);
            return true;
        }
    };
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // A preparation that finishes before any play tap changes nothing; after a tap it
            // hides the cover and loading bar and starts polling.
            if (isPlaying) {
                videoImg.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                startUpdateProgress();
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.focus_fragment_header_layout) {
                // A tap on the header while idle does nothing; while playing it shows the overlay
                // and pauses.
                if (isPlaying) {
                    videoBg.setVisibility(View.VISIBLE);
                    pause();
                }
            } else if (id == R.id.focus_fragment_footer_layout) {
                if (onClickAllListener != null) {
                    onClickAllListener.onClick();
                }

            } else if (id == R.id.focus_fragment_header_play) {
                if (NetworkUtils.isNetwork(activity)) {
                    // Playback starts directly only when idle on wifi; any other connected case,
                    // including a tap while already playing, shows the dialog, and with no network
                    // a toast appears.
                    if (!isPlaying && NetworkUtils.isWifiNetwork(activity)) {
                        videoBg.setVisibility(View.GONE);
                        play();
                    } else {//非wifi网络给用户提示
                        dialog.show();
                    }
                } else {
                    ToastUtils.showNoNetworkToast();
                }
            }
        }
    };

    private void play() {
        // The loading bar stays up until update sees the position move, so a slow start keeps it
        // visible.
        isPlaying = true;
        startUpdateProgress();
        progressBar.setVisibility(View.VISIBLE);
        allLook.setVisibility(View.GONE);
        videoBg.setVisibility(View.GONE);
        videoView.start();
    }

    private void pause() {
        isPlaying = false;
        stopUpdateProgress();
        progressBar.setVisibility(View.GONE);
        videoBg.setVisibility(View.VISIBLE);
        allLook.setVisibility(View.VISIBLE);
        videoView.pause();
        // A clip that has advanced keeps its paused frame in view by hiding the cover; at position
        // 0 the cover is shown again.
        if (videoView.getCurrentPosition() > 0) {
            videoImg.setVisibility(View.GONE);
            LogUtils.i("onPreparedListener", "pause");
        } else {
            videoImg.setVisibility(View.VISIBLE);
        }
    }

    public interface OnClickAllListener {
        void onClick();
    }

    /**
     * Last position seen by update; only positions beyond it count as progress.
     */
    private int lastTime;
    private Handler handler = new Handler();
    /**
     * Reposts itself through startUpdateProgress, giving a one-second loop that only
     * removeCallbacks ends.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startUpdateProgress();
        }
    };

    /**
     * Checks once right away, then schedules the next check 1000 ms later.
     */
    private void startUpdateProgress() {
        update();
        handler.postDelayed(mRunnable, 1000);
    }

    private void stopUpdateProgress() {
        handler.removeCallbacks(mRunnable);
    }

    // Hides the loading indicator and cover once playback position advances
    private void update() {
        // Polls only while the loading bar is up; e.g. with lastTime 0 and position 40 it hides
        // both and stores 40, while a position not past lastTime changes nothing.
        if (progressBar.getVisibility() == View.VISIBLE) {
            int c = videoView.getCurrentPosition();
            if (c - lastTime > 0) {
                lastTime = c;
                progressBar.setVisibility(View.GONE);
                videoImg.setVisibility(View.GONE);
            }
        }
    }
}
