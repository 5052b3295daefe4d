/*
 * Converts between dp, sp and pixels using the display density of the application instance,
 * rounding to the nearest int. When that instance is null, each method just casts the input to
 * int, with no scaling.
 */
package com.cyvalia.common.utils;

import android.content.Context;

import com.cyvalia.FansApplication;

/**
 * 转换工具
 */
public class DisplayUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * 当获取不了上下文 则直接取整返回
     */
    public static int dip2px(float dpValue) {
        int pxValue = 0;

        Context context = FansApplication.getInstance();
        if (context == null) {
            pxValue = (int) dpValue;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds to nearest: at density 2.0, 10.3 dp gives 20.6 +
            // 0.5 = 21.1, so 21 px.
            pxValue = (int) (dpValue * scale + 0.5f);
        }

        return pxValue;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * 当获取不了上下文 则直接取整返回
     */
    public static int px2dip(float pxValue) {
        int dpValue = 0;

        Context context = FansApplication.getInstance();
        if (context == null) {
            dpValue = (int) pxValue;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            dpValue = (int) (pxValue / scale + 0.5f);
        }

        return dpValue;
    }

    /**
     * 用于文字大小的转换
     */
    public static int sp2px(float spValue) {
        int pxValue = 0;

        Context context = FansApplication.getInstance();
        if (context == null) {
            pxValue = (int) spValue;
        } else {
            float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
            pxValue = (int) (spValue * fontScale + 0.5f);
        }

        return pxValue;
    }

    /**
     * 用于文字大小的转换
     */
    public static int sp2dp(float spValue) {
        // Goes through an int pixel value, so the result is rounded twice.
        int sp2px = sp2px(spValue);
        return px2dip(sp2px);
    }


}
