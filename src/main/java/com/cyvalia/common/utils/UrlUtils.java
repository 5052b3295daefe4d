/*
 * Trims the input, accepts either case of the scheme, and needs one non-space character after it.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

/**
 * 链接工具类
 */
public class UrlUtils {

    /**
     * 以http://或https://开头的为链接
     */
    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && url.trim().matches("(?i)https?://\\S+");
    }
}
