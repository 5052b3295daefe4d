/*
 * Turns connectivity broadcasts into callbacks. On each CONNECTIVITY_ACTION it asks NetworkUtils
 * whether the network is usable and calls onNetWorkOk or onNetWorkFailed on the single registered
 * listener. HeartBeatService registers it only when a connect attempt finds no network, and
 * reconnects from onNetWorkOk.
 */
package com.cyvalia.im.heartbreakservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvalia.common.utils.NetworkUtils;

/**
 * ===============================
 * 描    述：监听网络的receiver
 * ===============================
 */

public class NetReceiver extends BroadcastReceiver {

    public NetReceiver() {
        super();
    }

    private OnNetWorkAvailableListener onNetWorkAvailableListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored, and nothing happens while no listener is set. Each connected
        // broadcast calls onNetWorkOk again, so HeartBeatService schedules one more reconnect for
        // each such broadcast.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean isConnected = NetworkUtils.isNetwork(context);
            if (isConnected) {
                if (null != onNetWorkAvailableListener) {
                    onNetWorkAvailableListener.onNetWorkOk();
                }
            } else {
                if (null != onNetWorkAvailableListener) {
                    onNetWorkAvailableListener.onNetWorkFailed();
                }
            }
        }
    }

    public interface OnNetWorkAvailableListener {
        void onNetWorkOk();

        void onNetWorkFailed();
    }

    public void setOnNetWorkAvailableListener(OnNetWorkAvailableListener onNetWorkAvailableListener) {
        this.onNetWorkAvailableListener = onNetWorkAvailableListener;
    }
}
