/*
 * Sends account requests and reports each outcome to an OnLoadListener: onSuccess gets either the
 * result or an Integer server error code, and onFailed gets other exceptions. Third-party login,
 * verification codes and profile changes use a CodeListener to make that split. register parses
 * the error field itself, while setPassword, isNickNameExist and the two background checks use
 * HttpListener directly. Login state is shared through static fields of Constant and the store in
 * UserInfoUtils, which onRefreshToken and loadIsFansOrStar update in place.
 */
package com.cyvalia.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.login.LoginBeanData;
import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.utils.http.HttpClientHelper;
import com.cyvalia.common.utils.http.HttpPostHeader;
import com.cyvalia.common.utils.http.IHttpListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 登录、注册、验证码、修改资料等账号请求
 * 结果通过OnLoadListener.onSuccess返回：成功时为LoginBean/Boolean/Integer 0，服务器返回错误时为错误码Integer
 */
public class LoginUtils {

    // 短信验证码类型
    public static final int CODE_FIND_PASSWORD = 1;
    public static final int CODE_REGISTER = 2;

    /**
     * onSuccess receives results of differing types, so implementations branch on the runtime
     * type.
     */
    public interface OnLoadListener {
        void onSuccess(Object o);

        void onFailed(Exception e);
    }

    /**
     * 保存登录结果，进入登录状态
     */
    public static void login(LoginBean loginBean) {
        UserInfoUtils.saveUserInfo(loginBean);
        InitUtils.onLoginSucess();
    }

    public static void logout() {
        InitUtils.onLoginout();
    }

    /**
     * 手机号注册，成功返回LoginBean，失败返回错误码（1170：账号已注册）
     */
    public static void register(HttpPostHeader<String, String> httpPostHeader, final OnLoadListener l) {
        HttpClientHelper.httpPost(UrlAddress.REGISTER_URL, httpPostHeader, new IHttpListener() {
            @Override
            public void onSuccessed(String response) {
                try {
                    // The err field in the response body decides the outcome: 0 passes on the
                    // datum, anything else passes on its code as Integer. A parse failure goes to
                    // onFailed.
                    LoginBeanData data = Constant.gson.fromJson(response, LoginBeanData.class);
                    l.onSuccess(data.getErr() == 0 ? data.getDatum() : Integer.valueOf(data.getErr()));
                } catch (Exception e) {
                    l.onFailed(e);
                }
            }

            @Override
            public void onFailured(String url, Exception e) {
                l.onFailed(e);
            }
        });
    }

    /**
     * 第三方登录，已绑定返回LoginBean，未绑定返回错误码
     */
    public static void LoginByThirdPlat(ThirdUserLoginBean bean, final OnLoadListener l) {
        HttpParam httpParam = new HttpParam();
        // The whole bean is serialized to JSON as the request body.
        httpParam.getBody().putStringParams(Constant.gson.toJson(bean));
        HttpUtils_2.onPost(UrlAddress.THIRD_LOGIN, httpParam, new CodeListener(l) {
            @Override
            public void onSuccess(JsonObject result) {
                // Only the datum is passed on; a server code raised as HttpCodeException reaches
                // the listener through CodeListener as an Integer.
                l.onSuccess(Constant.gson.fromJson(result, LoginBeanData.class).getDatum());
            }
        });
    }

    /**
     * 获取注册用的短信验证码，成功返回Integer 0
     */
    public static void loadRequstCode(String phone, OnLoadListener l) {
        // Uses type CODE_REGISTER (2), while CODE_FIND_PASSWORD (1) goes through the
        // three-argument form.
        loadRequstCode(phone, CODE_REGISTER, l);
    }

    public static void loadRequstCode(String phone, int type, final OnLoadListener l) {
        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams("mobile", phone);
        // The type number is formatted into the URL, and only the mobile number goes in the JSON
        // body.
        HttpUtils_2.onPost(String.format(UrlAddress.CHECK_CODE_URL, type), httpParam, new CodeListener(l) {
            @Override
            public void onSuccess(JsonObject result) {
                l.onSuccess(0);
            }
        });
    }

    /**
     * 重设密码，body为{username, newPw, checkcode}
     */
    public static void setPassword(HttpParam httpParam, final OnLoadListener l) {
        // A plain HttpListener is used, so an HttpCodeException goes to onFailed instead of
        // becoming an Integer result.
        HttpUtils_2.onPut(UrlAddress.PASSWORD_SETTING, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                l.onSuccess(true);
            }

            @Override
            public void onFailure(Exception e) {
                l.onFailed(e);
            }
        });
    }

    /**
     * 修改资料，成功返回true，失败返回错误码（1170：昵称已存在）
     */
    public static void changeUserInfo(HttpParam httpParam, final OnLoadListener l) {
        // CodeListener turns code exceptions from UserInfoChangeUtils into Integer results, so
        // 1170 arrives through onSuccess.
        UserInfoChangeUtils.ChangeUserInfo(httpParam, new CodeListener(l) {
            @Override
            public void onSuccess(JsonObject result) {
                l.onSuccess(true);
            }
        });
    }

    /**
     * 昵称是否已被占用，返回Boolean（昵称编码后放进路径）
     */
    public static void isNickNameExist(String name, final OnLoadListener l) {
        // Uri.encode percent-encodes the name, so spaces or slashes stay within one path segment.
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.CHECK_NICK_NAME, Uri.encode(name)), new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // err 0 with data 1 means taken, and missing or null data counts as free. err 1170
                // also reports taken as Boolean.TRUE. Other codes go out as Integer, so callers
                // must check the type.
                int err = HttpUtils_2.getErrorCode(result);
                if (err == 0) {
                    JsonElement data = result.get("data");
                    l.onSuccess(data != null && !data.isJsonNull() && data.getAsInt() == 1);
                } else {
                    l.onSuccess(err == 1170 ? Boolean.TRUE : (Object) err);
                }
            }

            @Override
            public void onFailure(Exception e) {
                l.onFailed(e);
            }
        });
    }

    /**
     * 用refresh token换新token；token已失效时退出登录
     */
    public static void onRefreshToken() {
        // Falls back to the access token when no refresh token is stored; when the user is not
        // logged in or no token exists, no request is sent.
        String refreshToken = UserInfoUtils.getRefreshToken();
        final String tk = TextUtils.isEmpty(refreshToken) ? Constant.userTk : refreshToken;
        if (!Constant.isLogin || TextUtils.isEmpty(tk)) {
            return;
        }
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.FRESH_TOKEN_URL, Constant.userId, tk), LoginBeanData.class,
                new HttpListener<LoginBeanData>() {
                    @Override
                    public void onSuccess(LoginBeanData data) {
                        // 只有发出的token仍是当前的（期间没有别的刷新成功）才退出登录
                        if (data.getErr() == HttpUtils_2.AuthenticationExpired
                                && (tk.equals(UserInfoUtils.getRefreshToken()) || tk.equals(Constant.userTk))) {
                            InitUtils.onLoginout();
                        } else if (data.getErr() == 0 && data.getDatum() != null
                                && !TextUtils.isEmpty(data.getDatum().getToken())) {
                            LoginBean bean = data.getDatum();
                            // A response without user info keeps the stored user, so saving does
                            // not wipe the profile.
                            if (bean.getUserInfo() == null) {
                                bean.setUserInfo(UserInfoUtils.getUserBean());
                            }
                            // The new token is saved first and then copied into Constant, where
                            // other requests read it. Any other err code leaves the state
                            // unchanged.
                            UserInfoUtils.saveUserInfo(bean);
                            Constant.userTk = bean.getToken();
                            Constant.apiKey = bean.getApiKey();
                            Constant.userBean = bean.getUserInfo();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Network failures are only logged, and the current token stays in use.
                        LogUtils.e("login", "refresh token : " + e);
                    }
                });
    }

    /**
     * 查询当前用户是否是圈主（明星），设置Constant.isRoleAsFans
     */
    public static void loadIsFansOrStar() {
        // The current access token is placed in the URL.
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.CHECK_FANS_STAR, Constant.userTk), new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // Only a successful response with data changes state: 1 marks a star and any other
                // value a fan. The role is also saved through UserInfoUtils.
                if (HttpUtils_2.isSuccess(result) && result.get("data") != null && !result.get("data").isJsonNull()) {
                    boolean isStar = result.get("data").getAsInt() == 1;
                    Constant.isRoleAsFans = !isStar;
                    UserInfoUtils.setFansStar(isStar ? UserInfoUtils.ROLE_STAR : UserInfoUtils.ROLE_FANS);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e("login", "check fans star : " + e);
            }
        });
    }

    /**
     * 服务器返回的错误码作为Integer交给onSuccess，其他异常交给onFailed
     */
    private static abstract class CodeListener extends HttpListener<JsonObject> {
        private final OnLoadListener l;

        CodeListener(OnLoadListener l) {
            this.l = l;
        }

        @Override
        public void onFailure(Exception e) {
            // Subclasses supply only onSuccess. Server codes reach the caller through onSuccess as
            // the code number, and every other exception goes to onFailed.
            if (e instanceof HttpUtils_2.HttpCodeException) {
                l.onSuccess(((HttpUtils_2.HttpCodeException) e).getErrCode());
            } else {
                l.onFailed(e);
            }
        }
    }
}
