/*
 * Sends profile changes to the server as a PUT request. The constants are the field names callers
 * put into the HttpParam, and the URL is filled with the current user's id and token.
 */
package com.cyvalia.common.utils;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.google.gson.JsonObject;

public class UserInfoChangeUtils {
    public static final String NICKNAME = "nickname";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String AVATAR = "avatar";
    public static final String ADDR = "addr";
    public static final String INTRO = "intro";
    /**
     * The URL template takes the user id and then the token. The reply goes straight to the
     * caller's listener.
     */
    public static void ChangeUserInfo(HttpParam param,HttpListener<JsonObject> httpListener){
        String changeUserInfoURL = UrlAddress.CHANGE_MY_INFO_URL;
        HttpUtils_2.onPut(String.format(changeUserInfoURL,Constant.userId,Constant.userTk),param,httpListener);

    }


}
