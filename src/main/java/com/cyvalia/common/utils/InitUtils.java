/*
 * Sets up process-wide state at startup and tracks login status, keeping every value in static
 * fields of Constant. initAppParams fills the device and app fields, marks the first launch, opens
 * the database, stamps the calendar, loads the saved user and refreshes the token. onLoginSucess
 * and onLoginout fill or clear the user fields and reset the shared counter AFTER_LOGIN to 0, and
 * initUserInfo then sets that counter to 4. isLogin and isLogout give at most four true results
 * between resets, and never give two in a row to the same index.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.orm.DaoMaster;

import java.util.Calendar;

public class InitUtils {

    private static int loginIndex=-1;
    private static int logOutIndex=-1;
    private static DaoMaster daoMaster;
    public static void initAppParams() {
        Constant.PACKAGE_NAME = AppUtils.getPackageName();
        Constant.VERSION_NAME = AppUtils.getVersionName();
        Constant.VERSION_CODE = AppUtils.getVersionCode();
        Constant.INSTALL_CHANNEL = AppUtils.getAppChannel();
        Constant.SCREEN_DENSITY = DevUtils.getDensity();
        Constant.SCREEN_DENSITY_DPI = DevUtils.getDensityDpi();
        Constant.STATUSBAR_HEIGHT = AppUtils.getStatusBarHeight();
        Constant.SCREEN_WIDTH = DevUtils.getScreenWidth();
        Constant.SCREEN_HEIGHT = DevUtils.getScreenHeight();
        Constant.MAC_ADDRESS = NetworkUtils.getMacAddress();
        Constant.SOFTBOARD_HEIGHT=PreferencesUtils.getPreference("softboard_height", "softboard_height_key", Constant.SCREEN_WIDTH);
        // Worked example: a reported 1920 by 1080 becomes width 1080 and height 1920.
        if(Constant.SCREEN_WIDTH>Constant.SCREEN_HEIGHT){//这里做一下判断，WIDTH永远是小的width，HEIGTH永远是大的High
            int temp=Constant.SCREEN_WIDTH;
            Constant.SCREEN_WIDTH=Constant.SCREEN_HEIGHT;
            Constant.SCREEN_HEIGHT=temp;
        }
        Constant.PHONE_NUM = DevUtils.getLine1Number();
        // The preference defaults to false, so isFirstOpen is true only until the next line has
        // stored true once.
        Constant.isFirstOpen = (PreferencesUtils.getPreference("opended_app", "opended_app_key", false) == false);
        PreferencesUtils.setPreferences("opended_app", "opended_app_key", true);

        initDaoMaster();
        initDay();
        initUserInfo();
        onRefreshToken();
    }
    public static void onMainActivityOnCreat(){
        Constant.appRunning=true;
    }
    public static void initUpdateAssets() {
    }


    public static void initDay(){
        Constant.calendar=Calendar.getInstance();
    }


    /**
     * 只刷新token
     */
    public static void onRefreshToken() {
        LoginUtils.onRefreshToken();
    }

    private static void initDaoMaster() {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(FansApplication.getInstance(), Constant.DATABASE_NAME, null);
        // The DAO master must be assigned before initDaoSession runs, because that method builds
        // Constant.daoSession from it.
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        initDaoSession();
    }

    private static void initDaoSession() {
        Constant.daoSession = daoMaster.newSession();
    }

    /**
     * 初始化用户数据
     */
    public static void initUserInfo() {
        Constant.userTk = UserInfoUtils.getToken();
        if(!TextUtils.isEmpty(Constant.userTk)){
            onLoginSucess();
        }else{
            onLoginout();
        }
        // Setting 4 after either branch makes isLogin, isLogout and isNeedRefresh return false at
        // startup. Only a later onLoginSucess or onLoginout resets the counter to 0.
        Constant.AFTER_LOGIN=4;
    }
    public static void onLoginSucess(){
        UserBean mUserBean=UserInfoUtils.getUserBean();
        // With no stored bean, nothing in this block runs, so userTk keeps the token read in
        // initUserInfo and isLogin is left as it was.
        if(mUserBean != null){
            Constant.isLogin = true;
            Constant.userId = mUserBean.getUid();
            Constant.userNickName = mUserBean.getNickname();
            Constant.userTk = UserInfoUtils.getToken();
            Constant.apiKey = UserInfoUtils.getApiKey();
            Constant.userBean = mUserBean;
            Constant.AFTER_LOGIN=0;
            loginIndex=-1;
            LoginUtils.loadIsFansOrStar();//加载是否是粉哥
        }
    }

    public interface  OnLoadMyNewsListener{
        public void onSuccess(int newCount);
    }

    public static void onLoginout() {
        Constant.userBean = null;
        Constant.isLogin = false;
        Constant.userId = "";
        Constant.userTk = "";
        Constant.apiKey = "";
        Constant.userNickName = "";
        Constant.AFTER_LOGIN=0;
        logOutIndex=-1;
        UserInfoUtils.clearUserBean();
        UserInfoUtils.clearToken();
    }
    public static boolean isLogin(int index){
        // isLogout shares this counter. Example after a reset to 0: isLogin(1) is true, isLogin(1)
        // is false, isLogin(2) is true, isLogin(1) is true and isLogin(3) is true, which brings
        // the count to 4. After that every index gives false.
        if(Constant.isLogin && loginIndex!=index && Constant.AFTER_LOGIN<4){//登录了并且index不同才执行
            loginIndex=index;
            Constant.AFTER_LOGIN++;
            return true;
        }
        return false;
    }
    public static boolean isLogout(int index){
        if(Constant.isLogin==false && logOutIndex!=index && Constant.AFTER_LOGIN<4){//登出了并且index不同才执行
            logOutIndex=index;
            Constant.AFTER_LOGIN++;
            return true;
        }
        return false;
    }
    public static  boolean isNeedRefresh(){
        return Constant.AFTER_LOGIN<4;
    }

}
