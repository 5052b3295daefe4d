/*
 * Turns the system-dialog-closing broadcast into home-key callbacks. startWatch registers one
 * receiver on the given context, onReceive maps the broadcast's reason extra to the listener, and
 * stopWatch unregisters it. Calls must pair on the same context; a repeated startWatch or
 * stopWatch does nothing.
 */
package com.cyvalia.common.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens, between startWatch and stopWatch, for the system dialogs closing because the home key
 * was pressed or held.
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    /**
     * 'homekey' maps to a press and 'recentapps' to a long press; any other reason is ignored.
     */
    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private Context context;
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String reason = intent.getStringExtra(KEY_REASON);
                    // The listener is read at each broadcast, so it may be set or changed after
                    // startWatch.
                    if (listener == null || reason == null) {
                        return;
                    }
                    if (REASON_HOME.equals(reason)) {
                        listener.onHomePressed();
                    } else if (REASON_RECENT_APPS.equals(reason)) {
                        listener.onHomeLongPressed();
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a later startWatch registers a fresh receiver.
            receiver = null;
        }
    }
}
