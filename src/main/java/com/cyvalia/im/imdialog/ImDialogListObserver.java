/*
 * Listens for content changes on the handler's thread. On each change it fetches the newest
 * inserted dialog record, sends its ChatNotifyBean to the handler as the message object, and then
 * marks that record read. Nothing happens when there is no handler or no new record.
 */
package com.cyvalia.im.imdialog;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import com.cyvalia.common.orm.ImDialogList;
import com.cyvalia.common.utils.ImUtils;

public class ImDialogListObserver extends ContentObserver {
    private Handler handler;

    public ImDialogListObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (null != handler){
            ImDialogList idl = ImUtils.getNewInsertImDialog();
            if (null != idl){
                Message msg = handler.obtainMessage();
                msg.obj = idl.getChatNotifyBean();
                // The bean is posted before the record is marked read, so the handler receives the
                // record's data as it was when fetched.
                handler.sendMessage(msg);
                ImUtils.updateImDialogToRead(idl);
            }
        }
    }
}
