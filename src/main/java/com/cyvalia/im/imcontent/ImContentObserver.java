/*
 * Forwards each content change as a handler message whose object is the newest stored chat bean.
 */
package com.cyvalia.im.imcontent;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import com.cyvalia.common.orm.ImContent;
import com.cyvalia.common.utils.ImUtils;

public class ImContentObserver extends ContentObserver {
    private Handler handler;

    public ImContentObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A change is dropped when no handler was given or no newest item is found.
        if (handler != null) {
            ImContent item = ImUtils.getImContentNewItem();
            if (item != null) {
                Message msg = handler.obtainMessage();
                msg.obj = item.getChatNotifyBean();
                handler.sendMessage(msg);
            }
        }
    }
}
