/*
 * Holds process-wide static values that the rest of the app reads and writes directly: a shared
 * Gson instance, the DAO session, login and user state, device and screen metrics, storage paths,
 * string tags for callbacks, and per-page reload flags. Fields without an initializer start as
 * null, 0 or false until other code assigns them, and nothing here synchronizes access to them.
 */
package com.cyvalia.common.evn;

import android.os.Environment;

import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.orm.DaoSession;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;

/**
 * 存放静态变量
 */
public class Constant {

    /**
     * One shared instance, so callers reuse it rather than building their own.
     */
    public static Gson gson = new Gson();

    /**
     * No initializer, so it stays null until some other code assigns it; any use before that
     * fails.
     */
    public static DaoSession daoSession;

    // 是否有登陆过
    public static boolean isLogin;

    /**
     * Null until login code fills it, so callers check isLogin or null before reading it.
     */
    public static UserBean userBean;

    // 第一次打开
    public static boolean isFirstOpen;

    // 打包渠道
    public static String INSTALL_CHANNEL;

    // 默认的图片
    public static final String APP_DEFAULT_ICON = "http://img.starclub.example/images/20150302/2a441f57c27f9d0b6410b94f83282116_2484_20150302231845_6894643_w108__h108.jpg";

    /**
     * Also null until assigned elsewhere.
     */
    public static Calendar calendar;

    // 本地目录
    public static final String COMMON_NAME = "cyvalia";
    /**
     * Evaluated once, when the class loads, so later storage changes are not seen; IMAGE_PATH
     * builds on it as "<external>/cyvalia/image/", with a trailing separator.
     */
    public static final String SDCARD_NAME = Environment.getExternalStorageDirectory() + File.separator + COMMON_NAME;

    // 图片目录
    public static final String IMAGE_PATH = SDCARD_NAME + File.separator + "image" + File.separator;

    /**
     * Starts equal to COMMON_NAME but is not final, so it can be reassigned before the database is
     * opened.
     */
    public static String DATABASE_NAME = COMMON_NAME;

    // tab number
    public static final int TAB_NUM = 4;

    public static int AFTER_LOGIN = 4;

    public static boolean isRoleAsFans = true;

    /**
     * These are plain string tags; callbacks match on the exact text, so each must stay distinct
     * and unchanged on both sending and receiving sides.
     */
    public static final String ON_CALL_EXCEPTION_RELOAD_DATA = "reload_single_data";
    public static final String ON_CALL_SMOOTH_LIST_TOP = "smooth_list_top";
    public static final String ON_CALL_RELOAD_ALL_MAIN = "reload_main";
    public static final String ON_CALL_TOP_BANNER_TITLE = "top_banner_title";
    public static final String ON_CALL_BACK_TOAST = "back_toast";

    /**
     * 保存用户信息
     */
    public static String userId = "";
    /**
     * Start as empty strings rather than null, so string calls on them do not throw before a user
     * is saved.
     */
    public static String userTk = "";
    public static String apiKey = "";
    public static String userNickName = "";

    public static String PACKAGE_NAME;
    public static int VERSION_CODE;
    public static String VERSION_NAME;

    public static String PHONE_NUM;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float SCREEN_DENSITY;

    /**
     * 获取手机设备的densityDpi
     */
    public static float SCREEN_DENSITY_DPI;

    public static int SOFTBOARD_HEIGHT;
    public static int STATUSBAR_HEIGHT;

    /**
     * Zero until a time is recorded.
     */
    public static long MSG_TIME = 0;
    public static long NOTICE_TIME = 0;
    public static String MAC_ADDRESS = "";

    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static boolean isHasFocusAction;

    /*判断APP是否处于离线状态*/
    public static boolean isOffLine = false;

    /*判断APP是否已经启动*/
    public static boolean appRunning;

    // 旧版主页当前显示的tab（Fragment类名）和出道圈名
    public static String currentMainTab;
    public static String debutName;

    // 是否接收陌生人私信
    public static boolean isAllowedStrangerMsg = true;

    // 登录状态变化后各页面是否需要重新加载
    public static boolean isHomeLoad, isMyLoad, isIm, isMsgMeLoad, isMsgNoticLoad;
    /**
     * Each flag is a separate static boolean; code that changes login state must set every
     * relevant one for the pages to reload.
     */
    public static boolean isCircleActiveLoad, isCircleDynamicLoad, isCircleJoinLoad, isCirclePopolaLoad;
    public static boolean isDebutBriefLoad, isDebutDynamicLoad, isDebutSortLoad;

}
