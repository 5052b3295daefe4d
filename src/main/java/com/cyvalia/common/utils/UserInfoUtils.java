/*
 * Stores and reads login state in the preference file setting_preference through PreferencesUtils.
 * This covers the tokens, API key, login platform, a fan or star flag, a request time, and the
 * user profile saved as JSON. saveUserInfo writes every login field from one LoginBean, and the
 * getters return defaults for keys that were never written.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.login.UserBean;

public class UserInfoUtils {
	
	private static final String PREFERENCE_NAME = "setting_preference";

	private static final String TOKEN = "token";
	private static final String REFRESH_TOKEN = "refresh_token";
	private static final String USER_BEAN = "user_bean";
	private static final String REQUST_TIME_RECORDER = "requst_time_recorder";
	private static final String PLAT_FORM = "plat_form";
	private static final String FAN_STAR = "fans_star";
	private static final String API_KEY = "api_key";
	
	public static final int ROLE_FANS = 0; // 粉丝
	public static final int ROLE_STAR = 1; // 明星
	public static final int ROLE_UNKOWN = -1; // 未知
	
	public static void setFansStar(int fanStar) {
		PreferencesUtils.setPreferences(PREFERENCE_NAME, FAN_STAR, fanStar);
	}

	public static int getFansStar(int defaultFanStar) {
		return PreferencesUtils.getPreference(PREFERENCE_NAME, FAN_STAR, defaultFanStar);
	}

	public static void setRequstTimeRecorder(long closetime) {
		PreferencesUtils.setPreferences(PREFERENCE_NAME, REQUST_TIME_RECORDER,
				closetime);
	}

	/**
	 * Returns 0 when no time has been recorded.
	 */
	public static long getResuetTimeRecorder() {
		return PreferencesUtils.getPreference(PREFERENCE_NAME,
				REQUST_TIME_RECORDER, 0l);
	}

	public static void setToken(String token) {
		PreferencesUtils.setPreferences(PREFERENCE_NAME, TOKEN, token);
	}

	public static String getToken() {
		// Returns null if the token was never set; after clearToken it returns an empty string,
		// not null.
		return PreferencesUtils.getPreference(PREFERENCE_NAME, TOKEN, null);
	}

	public static void setRefreshToken(String refreshToken) {
		PreferencesUtils.setPreferences(PREFERENCE_NAME, REFRESH_TOKEN,
				refreshToken);
	}

	public static String getRefreshToken() {
		return PreferencesUtils.getPreference(PREFERENCE_NAME, REFRESH_TOKEN,
				null);
	}
	
	public static void setApiKey(String apiKey) {
		PreferencesUtils.setPreferences(PREFERENCE_NAME, API_KEY, apiKey);
	}

	public static String getApiKey() {
		return PreferencesUtils.getPreference(PREFERENCE_NAME, API_KEY,
				null);
	}

	/**
	 * Serialises the profile with Gson. A null bean is stored as an empty string, which
	 * getUserBean reads back as null.
	 */
	public static void setUserBean(UserBean userBean) {
		String userJson = "";
		if (userBean != null) {
			userJson = Constant.gson.toJson(userBean);
		}
		PreferencesUtils.setPreferences(PREFERENCE_NAME, USER_BEAN, userJson);
	}
	
	public static void clearToken() {
		setToken("");
	}

	public static void clearUserBean() {
		PreferencesUtils.setPreferences(PREFERENCE_NAME, USER_BEAN, "");
	}

	/**
	 * A missing key and an empty string both give null, so callers only need to test for null.
	 */
	public static UserBean getUserBean() {
		String userJson = PreferencesUtils.getPreference(PREFERENCE_NAME,
				USER_BEAN, null);
		UserBean userBean = null;
		if (!TextUtils.isEmpty(userJson)) {
			userBean = Constant.gson.fromJson(userJson, UserBean.class);
		}
		return userBean;
	}
	
	/**
	 * Sets role 2 on the shared Constant.userBean and persists it; it does nothing when no profile
	 * is loaded.
	 */
	public static void setStar() {
		if (Constant.userBean != null) {
			Constant.userBean.setRole(2);
			setUserBean(Constant.userBean);
		}
	}
	
	public static void setLoginPlatForm(int flatFrom) {
		PreferencesUtils.setPreferences(PREFERENCE_NAME, PLAT_FORM, flatFrom);
	}
	
	/**
	 * Returns 0 when no platform has been saved.
	 */
	public static int getLoginPlatForm() {
		int flatFrom = PreferencesUtils.getPreference(PREFERENCE_NAME,
				PLAT_FORM, 0);
		return flatFrom;
	}
	
	/**
	 * 保存用户信息(包括用户信息\Token)
	 */
	public static void saveUserInfo(LoginBean userBean) {
		if (userBean != null) {
			setRefreshToken(userBean.getRefreshToken());
			setUserBean(userBean.getUserInfo());
			setToken(userBean.getToken());
			setApiKey(userBean.getApiKey());
		}
	}
}
