/*
 * Static account helpers: input checks for phone numbers, passwords and usernames, plus applying
 * login and logout to the global Constant fields and fetching the new-fans count. onLogin copies
 * the uid, token, api key and nickname from the stored SettingsProvider bean into Constant, then
 * marks the screen load flags. onLogout resets those same fields to empty strings. When a
 * different uid logs in, onLoginSucessed wipes the previous user's local IM and top-topic data.
 * RegisterParam carries registration input as a Parcelable and ChangePwdParam holds
 * password-change input.
 */
package com.cyvalia.my;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.ImMsgRecvConfigUtils;
import com.cyvalia.common.utils.ImUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.PreferencesUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.TopTopicUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class MyHelper {



    public static int TYPE_SCORE = 1;

    public static int TYPE_FANSCOIN = 3;

    public static final String REGISTER = "register";

    public static String MY_SCORE = "my_score";

    /**
     * Accepts exactly eleven digits whose first digit is 1. For example "13800000000" matches,
     * while "+8613800000000" and "1380000000" (ten digits) do not.
     */
    public static boolean isPhoneNum(String phoneNum) {
        String reg = "^1\\d{10}$"; // 1 开头的11位数
        return Pattern.matches(reg, phoneNum);
    }

    public boolean isInvatecodeValid(String invateKey) {
        return TextUtils.isEmpty(invateKey);
    }

    /**
     * Length bounds are inclusive and null is rejected: a 5-character password fails, 6 and 18
     * pass, and 19 fails.
     */
    public static boolean isLegalPassword(String password) {
        return password != null && password.length() >= 6
                && password.length() <= 18;
    }

    /**
     * The push service is started before any state is checked, so it runs even when no user bean
     * is stored. Constant.isLogin and the other globals change only when both the stored UserBean
     * and its UserInfo are non-null.
     */
    public static void onLogin() {
        FansApplication.getInstance().startPushService();
        if (SettingsProvider.getUserBean() != null) {
            UserInfo userInfo = SettingsProvider.getUserBean().getUserInfo();
            if (userInfo != null) {
                Constant.isLogin = true;
                Constant.userId = userInfo.getUid();
                // Constant.userId must be assigned first, because it is passed on here and
                // compared against the last stored uid.
                onLoginSucessed(Constant.userId);
                UserBean userBean = SettingsProvider.getUserBean();
                if (userBean != null) {
                    com.cyvalia.common.evn.Constant.userTk = userBean.getToken();
                    com.cyvalia.common.evn.Constant.apiKey = userBean.getApiKey();
                    User user = SettingsProvider.getUser();
                    LogUtils.e("login", "登录成功 : "+userBean);
                    // Without a stored User, Constant.userNickName keeps whatever value it held
                    // before.
                    if (user != null)
                        Constant.userNickName = user.getNickName();
                }

                // Every screen load flag is set to true so that pages load again for the signed-in
                // account.
                initIsLoad(true);
            }
        }

        // Runs whether or not the login fields above were set.
        ImMsgRecvConfigUtils.loadUserAllowedStrangerMsg();
    }

    /**
     * Globals are reset to empty strings rather than null, so later string use such as "tk=" +
     * Constant.userTk still works. The push service is stopped last, after all state is cleared.
     */
    public static void onLogout() {
        SettingsProvider.setUserInfo("");
        SettingsProvider.setsUserInfo(null);
        Constant.isLogin = false;
        Constant.userId = "";
        Constant.userTk = "";
        Constant.apiKey = "";
        Constant.userNickName = "";
        initIsLoad(true);
        FansApplication.getInstance().stopPushService();
    }

    /**
     * Sets all twelve load flags to the same value. Both callers pass true.
     */
    private static void initIsLoad(boolean isLoad) {
        Constant.isIm = isLoad;
        Constant.isMyLoad = isLoad;
        Constant.isMsgNoticLoad = isLoad;
        Constant.isMsgMeLoad = isLoad;
        Constant.isDebutDynamicLoad = isLoad;
        Constant.isDebutSortLoad = isLoad;
        Constant.isDebutBriefLoad = isLoad;
        Constant.isCirclePopolaLoad = isLoad;
        Constant.isCircleActiveLoad = isLoad;
        Constant.isCircleJoinLoad = isLoad;
        Constant.isCircleDynamicLoad = isLoad;
        Constant.isHomeLoad = isLoad;

    }

    public static final int CHECKCODE_WAIT_TIME = 60 * 1000;// 验证码等待时间，毫秒为单位
    public static final int TIMER_DELAY = 1000;
    public static final int CHECK_CODE_TYPE_FIND_PASSWORD = 1;
    public static final int CHECK_CODE_TYPE_REGISTER_PASSWORD = 2;

    public static final String GENDER_NON = "保密";
    public static final String GENDER_MALE = "男";
    public static final String GENDER_FEMALE = "女";
    public static final int MALE = 0;
    public static final int FEMALE = 1;


    /**
     * Registration input that can move between screens in a Parcel, with checks that depend on
     * registerType.
     */
    public static class RegisterParam implements Parcelable {

        public static final String KEY = "register_parma";
        public static final int REGISTER_BY_PHONE = 1;
        public static final int REGISTER_BY_EMAIL = 2;
        public static final int REGISTER_BY_NAME = 3;

        public static final int REGISTER_NO_INVATE_CODE = 0;
        public static final int REGISTER_INVATE_CODE = 1;


        private String username;
        private String password;
        private String nickname;
        /**
         * Phone registration is the default unless setRegisterType changes it.
         */
        private int registerType = REGISTER_BY_PHONE;
        private String checkcode;
        private String invateKey;

        /**
         * Fields are read in the same order writeToParcel writes them. Nickname and checkcode are
         * not in the parcel, so after restoring they stay null.
         */
        public RegisterParam(Parcel in) {
            username = in.readString();
            password = in.readString();
            registerType = in.readInt();
            invateKey = in.readString();
        }


        /**
         * Nickname starts as an empty string, while checkcode and invateKey stay null until set.
         */
        public RegisterParam(String username, String password) {
            this.username = username;
            this.password = password;
            this.nickname = "";
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getRegisterType() {
            return registerType;
        }

        public void setRegisterType(int registerType) {
            this.registerType = registerType;
        }

        public String getCheckcode() {
            return checkcode;
        }

        public void setCheckcode(String checkcode) {
            this.checkcode = checkcode;
        }

        public String getInvateKey() {
            return invateKey;
        }

        public void setInvateKey(String invateKey) {
            this.invateKey = invateKey;
        }

        /**
         * Parcelable requires this CREATOR; it rebuilds instances through the Parcel constructor.
         */
        public static final Creator<RegisterParam> CREATOR = new Creator<RegisterParam>() {
            @Override
            public RegisterParam createFromParcel(Parcel source) {
                return new RegisterParam(source);
            }

            @Override
            public RegisterParam[] newArray(int size) {
                return new RegisterParam[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This write order (username, password, registerType, invateKey) must match the read order
         * in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(username);
            dest.writeString(password);
            dest.writeInt(registerType);
            dest.writeString(invateKey);
        }

        /**
         * For phone registration the username must pass isPhoneNum. For the email and name types
         * only its length matters, 6 to 24 inclusive: "abcde" fails and "abcdef" passes.
         */
        public boolean isLegalUsername() {

            if (registerType == REGISTER_BY_PHONE) {
                boolean isPhoneNum = isPhoneNum(username);
                if (username != null && TextUtils.isDigitsOnly(username) && isPhoneNum) {
                    return true;
                }
                return false;
            } else {
                if (username == null || username.length() < 6
                        || username.length() > 24) {
                    return false;
                }

            }

            return true;
        }

        public boolean isLegalPassword() {
            return MyHelper.isLegalPassword(password);

        }

        /**
         * Both checks must pass. The password is checked first, and the username check runs only
         * if it succeeds.
         */
        public boolean isRegisterInforValid() {
            return isLegalPassword() && isLegalUsername();
        }

        public boolean isInvatecodeValid() {
            return TextUtils.isEmpty(invateKey);
        }

    }

    /**
     * Plain holder for password-change input with no validation of its own.
     */
    public static class ChangePwdParam {

        private String username;
        private String newPw;
        private String checkcode;
        private String oldPw;

        public ChangePwdParam(String username, String newPw, String checkcode,
                              String oldPw) {
            super();
            this.username = username;
            this.newPw = newPw;
            this.checkcode = checkcode;
            this.oldPw = oldPw;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCheckcode() {
            return checkcode;
        }

        public void setCheckcode(String checkcode) {
            this.checkcode = checkcode;
        }

        public String getNewPw() {
            return newPw;
        }

        public void setNewPw(String newPw) {
            this.newPw = newPw;
        }

        public String getOldPw() {
            return oldPw;
        }

        public void setOldPw(String oldPw) {
            this.oldPw = oldPw;
        }
    }

    /**
     * Does nothing when listener is null. Otherwise it sends a GET to the new-fans URL formatted
     * with Constant.userId, passing the token both as an Authorization header and as a "tk"
     * parameter. The count or an error text reaches the listener through the HttpListener
     * callbacks.
     */
    public static void onGetIncFansNum(final MyHelper.OnResultListener listener) {
        if (listener != null) {
            Map<String, Object> params = new HashMap<>();
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            params.put("tk", Constant.userTk);
            HttpUtils_2.onGetJsonObject(UrlAddress.getAuthorizationUrl(String.format(UrlAddress.INC_NEWFANS_NUM, Constant.userId), "GET", params), httpParam, JsonObject.class, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {

                    if (data != null) {
                        // A body of {"err":0,"data":5} gives onSuccess(5). {"err":1,"msg":"x"}
                        // gives onFailed("x"). {"err":1} gives onFailed("err:1").
                        if (data != null && data.get("err") != null && data.get("err").getAsInt() == 0 && data.get("data") != null) {
                            listener.onSuccess(data.get("data").getAsInt());
                        } else if (data.get("msg") != null) {
                            listener.onFailed(data.get("msg").getAsString());
                        } else {
                            listener.onFailed("err:" + data.get("err"));
                        }
                    } else {
                        listener.onFailed("data is null");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Transport failures reach the listener as "e:" followed by the exception's
                    // toString.
                    listener.onFailed("e:" + e);
                }
            });

        }
    }

    /**
     * Callback for onGetIncFansNum: a count on success, or a message on failure.
     */
    public interface OnResultListener {
        void onSuccess(int num);

        void onFailed(String msg);
    }

    /**
     * Compares the uid with the one saved under "last_uid"/"last_uid_key". A first login (nothing
     * saved) or a different account saves the new uid and clears the IM content, IM dialogs and
     * top topics on a new thread, so login is not blocked. Logging in again as the same uid, or
     * passing null, clears nothing.
     */
    private static void onLoginSucessed(String currentId) {

        String lastUid = PreferencesUtils.getPreference("last_uid", "last_uid_key", null);
        if (currentId != null && !currentId.equals(lastUid)) {
            //保存新的uid
            PreferencesUtils.setPreferences("last_uid", "last_uid_key", currentId);
            //clean all data of the previous user
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImUtils.onClearImContentAll();
                    ImUtils.onClearImDialogAll();
                    TopTopicUtils.onClearAll();
                }
            }).start();

        }

    }

}
