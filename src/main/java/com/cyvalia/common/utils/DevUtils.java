/*
 * Reads display metrics, the phone number and ANDROID_ID through the application context. Metrics
 * are fetched on every call, so the values follow the current configuration, such as width and
 * height swapping on rotation.
 */
package com.cyvalia.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cyvalia.FansApplication;

/**
 * 设备信息工具类
 */
public class DevUtils {

    private static DisplayMetrics getMetrics() {
        return FansApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return getMetrics().density;
    }

    public static float getDensityDpi() {
        // densityDpi is an int, widened to float here.
        return getMetrics().densityDpi;
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * 本机号码，没有权限或取不到时为null
     */
    public static String getLine1Number() {
        // Any exception, such as a SecurityException without the phone-state permission, gives
        // null, and the platform may also return null or an empty string itself.
        try {
            TelephonyManager tm = (TelephonyManager) FansApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(FansApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
