/*
 * Handles being pushed offline. It sets the global offline flag, shows an OffLineNoticeView with
 * the server's message, stops the push service and logs the user out, in that order.
 */
package com.cyvalia.im.heartbreakservice;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.im.DownlineNotifyBean;
import com.cyvalia.my.MyHelper;

/**
 * ===============================
 * 描    述：弹出消息dialog
 * ===============================
 */

public class FloatViewUtils {

    public static void init(DownlineNotifyBean downlineNotifyBean) {
        Constant.isOffLine = true;
        OffLineNoticeView offLineNoticeView = new OffLineNoticeView(downlineNotifyBean.getMsg());
        offLineNoticeView.show();
        FansApplication.getInstance().stopPushService();
        MyHelper.onLogout();
    }

}
