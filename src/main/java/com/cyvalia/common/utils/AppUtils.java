/*
 * Static helpers that read app and device state through the FansApplication instance. They cover
 * manifest meta-data, package and version info, running tasks, keyguard state, status bar height
 * and a first-launch flag kept in preferences. Most return null, false or 0 when that instance is
 * null or a package lookup fails, printing the exception instead of throwing it. The task-based
 * methods all scan ActivityManager.getRunningTasks.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyvalia.FansApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 : app相关工具类
 */


public class AppUtils {


    /**
     * 获取App渠道信息（读取 UMENG_CHANNEL 元数据）
     */
    public static String getAppChannel() {

        String channelName = null;
        Context context = FansApplication.getInstance();
        if (channelName != null)
            return channelName;

        if (context == null) {
            return null;
        }
        String metaKey = "UMENG_CHANNEL";
        if (TextUtils.isEmpty(metaKey)) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The cast expects a string value; the result is null when the key is absent from the
            // meta-data.
            channelName = (String) ai.metaData.get(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }


    /**
     * 获取包名
     */
    public static String getPackageName() {
        // Null until the application instance is available.
        Context context = FansApplication.getInstance();
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }


    /**
     * 获取 APPKEY 元数据
     */
    public static String getAppKey() {
        String appkey = null;
        Context context = FansApplication.getInstance();
        if (appkey != null)
            return appkey;
        if (context == null) {
            return null;
        }
        String metaKey = "APPKEY";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Same meta-data lookup as getAppChannel, here for the "APPKEY" entry.
            appkey = (String) ai.metaData.get(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appkey;
    }

    /**
     * 获取本应用位于栈顶的Activity类名
     */
    public static String getTopActivity() {
        Context context = FansApplication.getInstance();
        String activityName = null;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at up to 100 tasks, which getRunningTasks lists most recent first, so the
            // first match is the most recently used task of this app.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
                // Requiring both the base and the top activity to belong to this package skips
                // tasks shared with another app's activities.
                if ((info.topActivity.getPackageName().equals(context.getPackageName())) && (info.baseActivity.getPackageName().equals(context.getPackageName()))) {
                    activityName = info.topActivity.getClassName();
                    break;
                }
            }
        }
        return activityName;
    }

    /**
     * 判断应用是否在运行
     */
    public static boolean isRunning() {
        Context context = FansApplication.getInstance();
        boolean isAppRunning = false;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : list) {
                // Same test as getTopActivity; finding such a task does not by itself mean the app
                // is in the foreground.
                if (info.topActivity.getPackageName().equals(context.getPackageName()) && info.baseActivity.getPackageName().equals(context.getPackageName())) {
                    isAppRunning = true;
                    break;
                }
            }
        }
        return isAppRunning;
    }

    public static void startApp(Activity activity, String packagename) {
        PackageManager packageManager = activity.getPackageManager();
        Intent appIntent = packageManager.getLaunchIntentForPackage(packagename);
        // Nothing happens when the package isn't installed or has no launcher entry.
        if (appIntent != null)
            activity.startActivity(appIntent);
    }

    public static boolean isExistApp(Activity activity, String packagename) {
        // Collects the name of every package the flag reports, then checks whether the argument is
        // one of them.
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> packageList = new ArrayList<>();
        for (PackageInfo pi : packages) {
            packageList.add(pi.packageName);
        }
        return packageList.contains(packagename);
    }

    public static boolean isCurrentAppPackage(Activity activity, String packageName) {
        boolean isExist = false;
        try {
            // Looks up this app's own package, so the result is true only when the argument names
            // this app.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String pkg = packageInfo.packageName;
            if (packageName.equals(pkg)) {
                isExist = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * 是否处于锁屏,这只是一种逻辑上的锁屏
     */
    public static boolean isScreenLocked() {
        Context context = FansApplication.getInstance();
        if (context == null) {
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether the keyguard is currently restricting input, not whether a secure lock
        // is configured.
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        return flag;
    }

    /**
     * 判断是否是app第一次如果该方法会在第一次调用的时候返回true,以后每次都为false
     */
    public static boolean isFirstIn() {
        // The default of true makes the first read report a first launch; writing false at once
        // means only that first call sees true.
        boolean isFirstIn = PreferencesUtils.getPreference("app_first_in", "isFirst", true);
        if (isFirstIn) {
            PreferencesUtils.setPreferences("app_first_in", "isFirst", false);
        } else {
            isFirstIn = false;
        }
        return isFirstIn;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        Context context = FansApplication.getInstance();
        if (context == null) {
            return statusBarHeight;
        }
        try {
            // Reads the internal status_bar_height dimension id by reflection and converts it to
            // pixels; any failure, such as a missing class or field, leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            java.lang.reflect.Field field = c.getField("status_bar_height");
            // The field holds an int resource id; toString followed by parseInt turns it back into
            // an int.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 统计首个任务中正在运行的Activity个数
     */
    public static int getCurrentActivity() {
        Context context = FansApplication.getInstance();
        int result = 0;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(50);
            if (!runningTaskInfos.isEmpty()) {
                // numRunning of the first task returned; 0 when the list is empty.
                result = runningTaskInfos.get(0).numRunning;
            }
        }
        return result;
    }


    /**
     * 获取当前app的版本名
     *
     * @return 版本名
     */
    public static String getVersionName() {
        Context context = FansApplication.getInstance();
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // The manifest's versionName; null when there is no context or the lookup fails.
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取app当前的版本号码
     *
     * @return 版本号码
     */
    public static int getVersionCode() {
        int versionCode = 0;
        Context context = FansApplication.getInstance();
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // Stays 0 when there is no context or the lookup fails.
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }


}
