/*
 * Shows custom toasts through one lazily created CstToast, kept in a static field and built on the
 * application object. Each show overload forwards its arguments to one CstToast setter inside a
 * lock on the class. Any exception thrown there is printed rather than passed to the caller. The
 * warning helpers reuse the image-and-text overload with the failure icon.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.widget.CstToast;

public class ToastUtils {
    private static CstToast mCstToast;

    /**
     * Creates the shared toast on first use and always returns true, so the callers' checks never
     * skip the call.
     */
    private static boolean initCstToast() {
        if (mCstToast == null) {
            // The toast is built on the application object, so it holds no activity.
            mCstToast = new CstToast(FansApplication.getInstance());
        }
        return true;
    }

    /**
     * type is passed unchanged to setContent; the overloads below use the horizontal or vertical
     * setters instead.
     */
    public synchronized static void show(int type,int imgRes,String toastTextStr,String toastBelowImgStr) {
        try {
            if (initCstToast()) {
                mCstToast.setContent(type,imgRes,toastTextStr,toastBelowImgStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void show(int imgRes,String toastTextStr, String toastBelowImgStr) {
        try {
            if (initCstToast()) {
                mCstToast.setHorizontalContent(imgRes,toastTextStr,toastBelowImgStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void show(int imgRes,String toastTextStr) {
        try {
            if (initCstToast()) {
                mCstToast.setHorizontalContent(imgRes,toastTextStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void show(String toastTextStr) {
        try {
            if (initCstToast()) {
                mCstToast.setHorizontalContent(toastTextStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void show(int imgRes) {
        try {
            if (initCstToast()) {
                mCstToast.setHorizontalContent(imgRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void showUpImgDownText(int imgRes, String toastBelowImgStr) {
        try {
            if (initCstToast()) {
                mCstToast.setVerticalContent(imgRes,toastBelowImgStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWarningToast(String warning) {
        // Null or empty warnings show nothing.
        if (initCstToast() && !TextUtils.isEmpty(warning)) {
            show(R.drawable.app_toast_failure, warning);
        }
    }

    public static void showNoNetworkToast() {
        if (initCstToast()) {
            // The message text is read from the app's string resources on each call.
            show(R.drawable.app_toast_failure, FansApplication.getInstance().getString(R.string.app_network_exception));
        }
    }

    public static void showNoDataToast() {
        if (initCstToast()) {
            show(R.drawable.app_toast_failure, FansApplication.getInstance().getString(R.string.app_no_data));
        }
    }

    public static void showLoadFailureToast() {
        if (initCstToast()) {
        }
    }
}
