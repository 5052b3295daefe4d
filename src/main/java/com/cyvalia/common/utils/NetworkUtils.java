/*
 * Reads connectivity state from system services. The two network checks share one lookup of the
 * active network, and the MAC lookup goes through the application context, so it needs no caller
 * context.
 */
package com.cyvalia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cyvalia.FansApplication;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    /**
     * Returns null when the service is missing or no network is active, and both callers treat
     * that as offline.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetwork(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前是否是wifi网络
     */
    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Mobile data or any other network type gives false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * wifi的mac地址，取不到（无权限等）时为""
     */
    public static String getMacAddress() {
        // Any failure, such as a missing service or a refused permission, is caught and reported
        // as the empty string, the same as a null address.
        try {
            WifiManager wm = (WifiManager) FansApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
