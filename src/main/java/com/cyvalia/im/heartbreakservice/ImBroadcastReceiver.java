/*
 * Receives the MESSAGE_ACTION broadcasts that HeartBeatService sends for chat notify frames and
 * passes the ChatNotifyBean stored under key-bean to ImUtils.sendData. Any exception is printed
 * and swallowed, so a bad intent does not escape onReceive.
 */
package com.cyvalia.im.heartbreakservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.utils.ImUtils;

/**
 * ===============================
 * 描    述：从service那里收到消息的Receiver
 * ===============================
 */

public class ImBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            /**
             * 获取 聊天数据，去更新聊天页面
             */
            ChatNotifyBean cni = intent.getParcelableExtra("key-bean");
            ImUtils.sendData(cni);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
