package com.cyvalia.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.model.my.PreSuccessOrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide the settings stored in sharedpreferences, such as getdeviceid;
 * 可获取所有的设置信息 如可回去设置ID
 */
public class SettingsProvider {
    private static final String USER_INFO = "login_user_information";
    private static final String PHONE_NUM = "phone_num";
    private static final String DEVICEID = "deviceid";

    private static final String PREFERENCE_NAME = "setting_preference";
    private static final String CHPW_CHECK_CODE_TIME = "changepw_rest_time";
    private static final String REG_CHECK_CODE_TIME = "check_code_rest_time";
    private static final String PREFS_NAME = "new_lottery_preferences";

    public static String orderId = null;

    // key for sharedpreference
    private static final String PUSH_SWICHER = "push_swither";
    private static final String AT_MESWITCHER = "at_me_switcher";
    private static final String UP_SWITCHER = "up_switcher";
    private static final String NEW_FANS_SWITCHER = "new_fans_switcher";
    private static final String PRIVATE_SWITCHER = "private_switcher";
    private static final String REPLY_MESWITCHER = "reply_me_switcher";

    private static final String REPLY_MSG_TIME = "reply_msg_time";
    private static final String UP_MSG_TIME = "up_msg_time";
    private static final String MSG_TIME = "msg_time";
    private static final String NOTICE_TIME = "notice_time";

    public static int TYPE_REGISTER = 0;
    public static int TYPE_CHANGEPW = 1;

    private static UserBean sUserInfo;

    private static PreSuccessOrderInfo crowdfundInfo;

    public static long getCheckCodeTime(int getCode_type) {
        long rest_time = 0;
        if (getCode_type == TYPE_REGISTER) {
            rest_time = PreferencesUtils.getPreference(PREFERENCE_NAME,
                    REG_CHECK_CODE_TIME, (long) 0);
        } else if (getCode_type == TYPE_CHANGEPW) {
            rest_time = PreferencesUtils.getPreference(PREFERENCE_NAME,
                    CHPW_CHECK_CODE_TIME, (long) 0);
        }
        return rest_time;
    }

    /**
     * 设置设备ID
     *
     * @param deviceid
     */
    public static void setDeviceID(String deviceid) {
        PreferencesUtils.setPreferences(PREFERENCE_NAME, DEVICEID, deviceid);
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getDeviceID() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME, DEVICEID, null);
    }

    public static void setCheckCodeTime(long rest_time, int getCode_type) {
        if (getCode_type == TYPE_REGISTER) {
            PreferencesUtils.setPreferences(PREFERENCE_NAME,
                    REG_CHECK_CODE_TIME, rest_time);
        } else if (getCode_type == TYPE_CHANGEPW) {
            PreferencesUtils.setPreferences(PREFERENCE_NAME,
                    CHPW_CHECK_CODE_TIME, rest_time);
        }
    }

    public static void setUserInfo(String info) {
        PreferencesUtils.setPreferences(PREFERENCE_NAME, USER_INFO, info);
    }

    public static void setUserInfo(UserBean userBean) {
        LogUtils.e("login", "setUserInfo : " + userBean);

        if (userBean != null) {
            Gson gson = new Gson();
            String userBeanStr = gson.toJson(userBean);
            if (userBeanStr != null) {
                setUserInfo(userBeanStr);
            }
        }
    }

    /**
     * Set push_switcher
     *
     * @param swicher
     */
    public static void setPushSwither(boolean swicher) {
        PreferencesUtils.setPreferences(PREFERENCE_NAME, PUSH_SWICHER, swicher);
    }

    /**
     * Get push_switcher
     *
     * @return
     */
    public static boolean getPushSwither() {
        return PreferencesUtils
                .getPreference(PREFERENCE_NAME, PUSH_SWICHER, true);
    }

    /**
     * 设置at我
     *
     * @param swicher
     */
    public static void seAtmeSwither(boolean swicher) {
        PreferencesUtils
                .setPreferences(PREFERENCE_NAME, AT_MESWITCHER, swicher);
    }

    /**
     * 获取 At Me开关
     *
     * @return
     */
    public static boolean getAtmeSwither() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME, AT_MESWITCHER,
                true);
    }

    /**
     * 新赞 开关
     *
     * @param swicher
     */
    public static void setUpSwither(boolean swicher) {
        PreferencesUtils.setPreferences(PREFERENCE_NAME, UP_SWITCHER, swicher);
    }

    /**
     * 新赞
     *
     * @return
     */
    public static boolean getUpSwither() {
        return PreferencesUtils
                .getPreference(PREFERENCE_NAME, UP_SWITCHER, true);
    }

    /**
     * 新粉开关
     *
     * @param swicher
     */
    public static void setNewFansSwitcher(boolean swicher) {
        PreferencesUtils.setPreferences(PREFERENCE_NAME, NEW_FANS_SWITCHER,
                swicher);
    }

    /**
     * 新粉 开关
     *
     * @return
     */
    public static boolean getNewFansSwither() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME, NEW_FANS_SWITCHER,
                true);
    }

    /**
     * 私信开关
     *
     * @param swicher
     */
    public static void setPrivateMsgSwitcher(boolean swicher) {
        PreferencesUtils.setPreferences(PREFERENCE_NAME, PRIVATE_SWITCHER,
                swicher);
    }

    public static boolean getPrivateMsgSwither() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME,
                PRIVATE_SWITCHER, true);
    }

    /**
     * 设置回复开关
     *
     * @param swicher
     */
    public static void setRelpySwitcher(boolean swicher) {
        PreferencesUtils.setPreferences(PREFERENCE_NAME, REPLY_MESWITCHER,
                swicher);
    }

    /**
     * 获取回复开关
     *
     * @return
     */
    public static boolean getRelpySwither() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME, REPLY_MESWITCHER,
                true);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    private static String getUserInfoStr() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME, USER_INFO, null);
    }


    /**
     * 保存默认的数据
     *
     * @param num
     */
    public static void setDefaultShowPhoneNum(String num) {
        if (!TextUtils.isEmpty(num)) {
            PreferencesUtils.setPreferences(PREFERENCE_NAME, PHONE_NUM, num);
        }
    }

    public static String getDefaultPhoneNum() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME, PHONE_NUM, null);
    }

    public static void generateUserInfo() {
        if (getUserInfoStr() != null) {
            sUserInfo = UserBean.fromString(getUserInfoStr());
        }
    }

    public static UserInfo getUserInfo() {
        generateUserInfo();
        if (sUserInfo != null) {
            return sUserInfo.getUserInfo();
        }
        return null;
    }

    public static UserBean getUserBean() {
        UserBean userBean;
        if (sUserInfo != null) {
            userBean = sUserInfo;
        } else {
            generateUserInfo();
            userBean = sUserInfo;
        }
        return userBean;
    }

    public static void setsUserInfo(UserBean sUserInfo) {
        SettingsProvider.sUserInfo = sUserInfo;
    }

    public static void saveUserBean(JsonObject jsonObject) {
        if (jsonObject != null) {
            Gson gson = new Gson();
            try {
                LogUtils.i("login", "保存前 ： " + jsonObject);

                setUserInfo(jsonObject.toString());
                generateUserInfo();

            } catch (Exception e) {
                LogUtils.e("devtag", e.toString());
            }
        }

    }

    /**
     * 设置回复的消息的时间标志
     *
     * @param time
     */
    public static void setReplyMsgTime(long time) {
        if (time > 0) {
            PreferencesUtils.setPreferences(PREFERENCE_NAME, REPLY_MSG_TIME,
                    time);
        }
    }

    /**
     * 获取新消息的标志
     *
     * @return
     */
    public static long getReplyMsgTime() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME, REPLY_MSG_TIME,
                (long) 0);
    }

    /**
     * 设置赞的消息的标志
     *
     * @param time
     */
    public static void setUpMsgTime(long time) {
        if (time > 0) {
            PreferencesUtils.setPreferences(PREFERENCE_NAME, UP_MSG_TIME, time);
        }
    }

    /**
     * 获取赞的消息的标志
     *
     * @return
     */
    public static long getUpMsgTime() {
        return PreferencesUtils
                .getPreference(PREFERENCE_NAME, UP_MSG_TIME, (long) 0);
    }

    /**
     * 设置我收到的消息标志
     *
     * @param time
     */
    public static void setMsgTime(long time) {
        if (time > 0) {
            PreferencesUtils.setPreferences(PREFERENCE_NAME, MSG_TIME, time);
        }
    }

    /**
     * 获取我收到的消息
     *
     * @return
     */
    public static long getMsgTime() {
        return PreferencesUtils
                .getPreference(PREFERENCE_NAME, MSG_TIME, (long) 0);
    }

    public static void setNoticeTime(long time) {
        if (time > 0) {
            PreferencesUtils.setPreferences(PREFERENCE_NAME, NOTICE_TIME, time);
        }
    }

    public static long getNoticeTime() {
        return PreferencesUtils.getPreference(PREFERENCE_NAME, NOTICE_TIME, (long) 0);
    }

    public static User getUser() {
        if (sUserInfo == null) {
            generateUserInfo();
        }
        if (sUserInfo != null) {
            UserInfo userInfo = sUserInfo.getUserInfo();
            if (userInfo != null) {
                User user = new User();
                user.setUserId(Constant.userId);
                user.setNickName(userInfo.getNickname());
                user.setGender(userInfo.getGender());
                user.setAvatar(userInfo.getAvatar());
                user.setIntro(userInfo.getIntro());
                user.setRole(userInfo.getRole());
                user.setAdmin(userInfo.getAdmin());
                return user;
            }
        }
        return null;
    }

    public static PreSuccessOrderInfo getCrowdfundInfo() {
        return crowdfundInfo;
    }

    public static void setCrowdfundInfo(PreSuccessOrderInfo crowdfundInfo) {
        SettingsProvider.crowdfundInfo = crowdfundInfo;
    }

    public static List<Activity> activities = new ArrayList<Activity>();
}
