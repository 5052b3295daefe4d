/*
 * Full-screen player screen. It takes a video id or a direct stream address from the launching
 * Intent, resolves an id to an m3u8 address through a detail request, and checks the connection.
 * It then gives a Video carrying that address to a CstVideoView, which serves as the whole content
 * view. On a non-wifi connection a dialog asks first, and only its confirm starts playback; with
 * no connection only a toast appears. Every failure to get an address goes through onBack, which
 * warns and finishes two seconds later. Lifecycle callbacks, keys and a HomeWatcher forward pause,
 * resume, volume and home events to the view, and a NetworkReceiver follows connectivity
 * broadcasts while the activity exists.
 */
package com.cyvalia.common.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.video.VideoFullInfoBean;
import com.cyvalia.common.model.video.VideoFullInfoBeanData;
import com.cyvalia.common.model.video.VideoPortalPlayInfoBean;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.NetworkUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.common.widget.dialog.CstDialog;

/**
 * 视频播放界面
 */
public class VideoActivity extends BaseActivity {

    /**
     * Built once in init and shown only from onCheckNetwork when the connection is not wifi.
     */
    private CstDialog dialog;
    private String id;
    /**
     * The address that is actually played. It comes from the Intent and is overwritten by the
     * detail response when an id is given.
     */
    private String m3u8;
    /**
     * Stays null until loadUrl runs; the ad click handlers check it for null.
     */
    private Video video;
    private CstVideoView mVideoView;
    //当按下Home键的时候，需要监听并停止播放。
    private HomeWatcher homeWatcher;
    private NetworkReceiver networkReceiver;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable posted
     * by onBack runs there too.
     */
    private Handler handler = new Handler();

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Calling unregisterReceiver without a
        // matching registration throws, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
        // The listener is attached now, but home presses are watched only between onResume and
        // onPause.
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                if (mVideoView != null) {
                    mVideoView.onHomePress();
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        init();

    }

    private void init() {
        // "key-id" picks the detail request, and the m3u8 from the detail response replaces
        // "key-url". Without an id, "key-url" is the address played.
        id = getIntent().getStringExtra("key-id");
        m3u8 = getIntent().getStringExtra("key-url");
        // The player view is created in code and passed straight to setContentView below.
        mVideoView = new CstVideoView(this);
        dialog = new CstDialog(this);
        dialog.setTitleImitateIos("温馨提示", "您目前处于非wifi状态，是否继续观看？");
        // Only confirm moves on to loadUrl. Cancel leaves the screen open with nothing playing.
        dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {

            @Override
            public void onClickSure() {
                loadUrl();
            }

            @Override
            public void onClickCancel() {
            }
        });

        mVideoView.setOnCompletedListener(mOnCompletedListener);
        mVideoView.setOnClickAdListener(mOnClickAdListener);
        setContentView(mVideoView);

        // The network check waits until the detail has arrived; an address given without an id
        // needs no detail.
        if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(m3u8)) {
            onCheckNetwork();
        } else {
            onLoadVideoDetail();
        }
    }

    /**
     * Wraps the address in a new Video that has only videoUrl set, then starts the view. An empty
     * address is handled like a failed lookup and ends in onBack. Both the wifi path and the
     * dialog's confirm lead here.
     */
    private void loadUrl() {
        if (!TextUtils.isEmpty(m3u8)) {
            video = new Video();
            video.setVideoUrl(m3u8);
            if (mVideoView != null) {
                mVideoView.setVideo(video);
                mVideoView.start();
            }
        } else {
            onBack();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoView != null) {
            mVideoView.onPause();
        }
        // Pairs with startWatch in onResume, so home presses are only reported while the screen is
        // in front.
        homeWatcher.stopWatch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.onResume();
        }
        homeWatcher.startWatch();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the receiver is released here; the view's onDestory is called from onBackPressed.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoView != null) {
            mVideoView.onConfigurationChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Back, menu, search, volume and mute keys are consumed, so the default handling never
        // sees them. Volume changes go through CstVideoView, and every other key goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                isConsumed = true;
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                isConsumed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // startTracking lets a held volume-up key reach onKeyLongPress as a tracked press.
                event.startTracking();
                mVideoView.adjustRaise();
                isConsumed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVideoView.adjustLower();
                isConsumed = true;
                break;
            case KeyEvent.KEYCODE_MUTE:
                mVideoView.adjustMute();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return isConsumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Key-ups of the keys consumed in onKeyDown are consumed here too, apart from back, which
        // goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MUTE:
                isConsumed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!event.isTracking() || event.isCanceled()) {
                    isConsumed = true;
                } else {
                    isConsumed = true;
                }
                break;
            default:
                isConsumed = super.onKeyUp(keyCode, event);
                break;
        }
        return isConsumed;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!event.isTracking() || event.isCanceled()) {

                } else {
                    mVideoView.adjustRaise();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVideoView.adjustLower();
                break;
            case KeyEvent.KEYCODE_MUTE:
                mVideoView.adjustMute();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存状态
    }

    private CstVideoView.OnCompletedListener mOnCompletedListener = new CstVideoView.OnCompletedListener() {

        @Override
        public void onCompleted(boolean isAdVideo) {
        }
    };

    private CstVideoView.OnClickAdListener mOnClickAdListener = new CstVideoView.OnClickAdListener() {

        @Override
        public void onClickImgAd() {
            if (video != null) {
                String url = video.getAdImgDetailUrl();
                if (!TextUtils.isEmpty(url)) {
                }
            }
        }

        @Override
        public void onClickVideoAd() {
            if (video != null) {
                String url = video.getAdDetailUrl();
                if (!TextUtils.isEmpty(url)) {
                }
            }
        }
    };

    /**
     * Fills the VIDEO_DETAIL template with the id and fetches the detail. Only the m3u8 index file
     * of the first play info is used. A null body, a missing info object, an empty or null list, a
     * null first entry or a request failure all end in onBack.
     */
    private void onLoadVideoDetail() {
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.VIDEO_DETAIL, id), VideoFullInfoBeanData.class, new HttpListener<VideoFullInfoBeanData>() {
            @Override
            public void onSuccess(VideoFullInfoBeanData dataBean) {
                if (dataBean == null) {
                    onBack();
                    return;
                } else {
                    VideoFullInfoBean fullInfoBean = dataBean.getVideoFullInfoBean();
                    if (fullInfoBean == null) {
                        onBack();
                        return;
                    } else {
                        if (fullInfoBean.getPlayInfos() != null && !fullInfoBean.getPlayInfos().isEmpty()) {
                            VideoPortalPlayInfoBean infoBean = fullInfoBean.getPlayInfos().get(0);
                            if (infoBean != null) {
                                // This replaces the Intent address even when the value is empty.
                                // An empty value then reaches onBack once loadUrl runs.
                                m3u8 = infoBean.getM3u8IndexFile();
                                onCheckNetwork();
                            } else {
                                onBack();
                            }
                        } else {
                            onBack();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                onBack();
            }
        });
    }

    /**
     * On wifi the video plays at once, and other connections wait for the dialog. With no
     * connection only the toast is shown, and the screen stays open with nothing loaded.
     */
    private void onCheckNetwork() {
        if (NetworkUtils.isNetwork(getApplicationContext())) {
            if (NetworkUtils.isWifiNetwork(getApplicationContext())) {
                loadUrl();
            } else {
                dialog.show();
            }
        } else {
            ToastUtils.showNoNetworkToast();
        }
    }

    /**
     * Each call posts its own runnable, so the warning toast and finish come 2 × 1000 = 2000 ms
     * after the failure.
     */
    private void onBack() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showWarningToast("获取视频地址出错");
                finish();
            }
        }, 2 * 1000);
    }

    /**
     * super.onBackPressed finishes the activity by default, and the view's onDestory is called
     * right after. The back key in onKeyDown also comes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mVideoView.onDestory();
    }

    /**
     * Inner receiver registered in onCreate. It keeps the states seen in the last broadcast in
     * wifiNetWork and mobileNetWork, so the next broadcast can be compared with them.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        public NetworkReceiver() {

        }

        /**
         * Same action string as ConnectivityManager.CONNECTIVITY_ACTION, which the filter in
         * onCreate uses.
         */
        public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
        private NetworkInfo.State wifiNetWork;
        private NetworkInfo.State mobileNetWork;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (activeNetInfo != null) {
                        NetworkInfo.State wifiState = activeNetInfo.getState();
                        NetworkInfo.State mobileState = activeNetInfo.getState();
                        if (wifiState != null && mobileState != null
                                && mobileState != mobileNetWork && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                            // 网络连接切换中
                        } else if (wifiState != null && mobileState != null
                                && ((mobileState != mobileNetWork) || wifiState != wifiNetWork) &&
                                NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                            // 网络连接已断开
                        } else if (wifiState != null &&
                                wifiState != wifiNetWork && NetworkInfo.State.CONNECTED == wifiState) {
                            // 已连接上WIFI
                        }
                        // The states are stored after the comparisons, so each broadcast is
                        // compared with the one before it. Both start null, so any state on the
                        // first broadcast counts as changed.
                        wifiNetWork = wifiState;
                        mobileNetWork = mobileState;
                    }
                }
            }
        }
    }
}
