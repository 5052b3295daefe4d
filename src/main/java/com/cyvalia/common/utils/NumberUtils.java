/*
 * Checks digit strings and shortens large counts for display.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

/**
 * 数字工具类
 */
public class NumberUtils {

    /**
     * 只含数字（可带负号）的字符串为true，null或空为false
     */
    public static boolean isNumber(String s) {
        // Only an optional leading minus followed by digits passes: '-12' is true, while '+3',
        // '1.5' and ' 7' are false.
        return !TextUtils.isEmpty(s) && s.matches("-?\\d+");
    }

    /**
     * 一万以下原样显示，以上显示为“1.2万”
     */
    public static String getFormatNumber(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Counts whole thousands and truncates: 12999 gives tenth 12 and so '1.2万', and 20000
        // gives 20 and so '2万'.
        long tenth = num / 1000;
        return tenth % 10 == 0 ? tenth / 10 + "万" : tenth / 10 + "." + tenth % 10 + "万";
    }
}
