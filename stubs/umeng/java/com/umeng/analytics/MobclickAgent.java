package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK (MobclickAgent). The served 7.5.3 jar fails bytecode
 * verification on JDK 17 and sends its data over the network, so this one keeps the page and
 * session events in memory, in the order they came, and sends nothing.
 */
public class MobclickAgent {

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onPageStart(String page) {
        EVENTS.add("start:" + page);
    }

    public static void onPageEnd(String page) {
        EVENTS.add("end:" + page);
    }

    public static void onResume(Context context) {
        EVENTS.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        EVENTS.add("pause:" + context.getClass().getSimpleName());
    }

    /** The events recorded so far, such as "start:首页" or "resume:MainActivity". */
    public static List<String> getEvents() {
        return EVENTS;
    }
}
