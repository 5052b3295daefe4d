/*
 * Copies a non-null string to the system clipboard through the application instance and then shows
 * a toast. A null string does nothing.
 */
package com.cyvalia.common.widget;

import android.content.ClipboardManager;
import android.content.Context;

import com.cyvalia.FansApplication;
import com.cyvalia.common.utils.ToastUtils;

public class ClipboardUtils {

    public static void onClipboard(String str) {
        if (str != null) {
            ClipboardManager clip = (ClipboardManager) FansApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.getText();
            clip.setText(str);
            ToastUtils.show("已复制到剪切板");
        }
    }
}
