/*
 * Turns a remaining time in milliseconds into display text. Depending on how far away the moment
 * is, it shows the base time with its date, the base time of day, or the remaining duration
 * itself.
 */
package com.cyvalia.common.model.event.object;

import java.text.SimpleDateFormat;

public class EventTimeStrategy {


    /**
     * Thresholds are checked from largest down; e.g. 2 hours = 7,200,000 ms lies between min30
     * (1,800,000) and hour24 (86,400,000), so base is shown as hour and minute. A negative time
     * matches no branch and returns an empty string.
     */
    public String getStrategy(long time, long base) {
        long hour24 = 1000 * 60 * 60 * 24;
        long min30 = 1000 * 60 * 30;
        long min5 = 1000 * 60 * 5;
        SimpleDateFormat format = null;
        String result = "";

        if (time >= hour24) {// 超过24小时
            format = new SimpleDateFormat("MM月dd日 HH点mm分");
            result = format.format(Long.valueOf(base));
        } else if (time >= min30 && time < hour24) {// 30分钟～24小时
            format = new SimpleDateFormat("HH点mm分");
            result = format.format(Long.valueOf(base));
        } else if (time >= min5 && time < min30) {// 5分钟～30分钟
            format = new SimpleDateFormat("mm分钟");
            result = format.format(Long.valueOf(time));
        } else if (time >= 0 && time < min5) {// 小于5分钟
            format = new SimpleDateFormat("mm分ss秒");
            result = format.format(Long.valueOf(time));
        }
        return result;
    }
}
