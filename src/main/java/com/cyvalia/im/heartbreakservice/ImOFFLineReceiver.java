/*
 * Receives the MESSAGE_MSGOFFLINE_ACTION broadcast from HeartBeatService, takes the
 * DownlineNotifyBean stored under key-bean and hands it to FloatViewUtils.init, which shows the
 * notice and logs out. Exceptions are printed and swallowed.
 */
package com.cyvalia.im.heartbreakservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvalia.common.model.im.DownlineNotifyBean;

/**
 * ===============================
 * 描    述：从service那里接收 通知状态跟被挤下线通知的Receiver
 * ===============================
 */

public class ImOFFLineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            /**
             * 已经被挤下线了
             */
            DownlineNotifyBean cni = intent.getParcelableExtra("key-bean");
            FloatViewUtils.init(cni);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
