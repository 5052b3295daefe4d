/*
 * Holds the payload of a login response as parsed by Gson. Each field is bound to a JSON key
 * through the constant in its SerializedName annotation. The setters and getters only store and
 * return values, with no checks. A missing key leaves its field null.
 */
package com.cyvalia.common.model.login;

import com.google.gson.annotations.SerializedName;

public class LoginBean {
    /**
     * These strings are the exact JSON keys read from the response. Renaming a value changes which
     * key Gson looks for.
     */
    private static final String FILED_TOKEN = "token";
    private static final String FILED_USERINFO = "userInfo";
    private static final String FILED_REFRESHTOKEN = "refreshToken";
    private static final String FILED_APIKEY = "apiKey";
    @SerializedName(FILED_TOKEN)
    private String token;
    @SerializedName(FILED_USERINFO)
    private UserBean userInfo;
    @SerializedName(FILED_REFRESHTOKEN)
    private String refreshToken;
    @SerializedName(FILED_APIKEY)
    private String apiKey;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUserInfo() {
        return userInfo;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Prints every field in full, including both token strings and the apiKey.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "token='" + token + '\'' +
                ", userInfo=" + userInfo +
                ", refreshToken='" + refreshToken + '\'' +
                ", apiKey='" + apiKey + '\'' +
                '}';
    }
}
