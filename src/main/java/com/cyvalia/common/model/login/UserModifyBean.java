/*
 * Computes a partial profile update. getHttpParam compares a new UserBean with the stored one from
 * UserInfoUtils.getUserBean and copies only the changed fields into a JsonObject. That object
 * becomes the "map" entry of the request body. A null result means there is nothing to send, so
 * callers must check for null before making a request.
 */
package com.cyvalia.common.model.login;

import android.text.TextUtils;

import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.Map;

public class UserModifyBean {

    Map<String, String> map;

    /**
     * Builds the request with only the fields that differ from the current user,
     * or returns null when nothing changed or no user is available.
     */
    public static HttpParam getHttpParam(UserBean newBean) {
        boolean needUpdate = false;
        HttpParam httpParam = new HttpParam();
        JsonObject jsonObject = new JsonObject();
        UserBean oldBean = UserInfoUtils.getUserBean();
        if (oldBean != null && newBean != null) {
            if (newBean.getGender() != oldBean.getGender()) {
                needUpdate = true;
                jsonObject.addProperty("gender", newBean.getGender());
            }
            // A null or empty new nickname is skipped rather than sent, so this path cannot clear
            // a nickname. The same holds for birthday and avatar below.
            if (!TextUtils.isEmpty(newBean.getNickname()) && !newBean.getNickname().equals(oldBean.getNickname())) {
                needUpdate = true;
                jsonObject.addProperty("nickname", newBean.getNickname());
            }
            if (!TextUtils.isEmpty(newBean.getIntro()) && !newBean.getIntro().equals(oldBean.getIntro())) {
                needUpdate = true;
                jsonObject.addProperty("intro", newBean.getIntro());
            } else {
                // intro was cleared: send an empty value
                if (TextUtils.isEmpty(oldBean.getIntro()) && !TextUtils.isEmpty(newBean.getIntro())
                        || !TextUtils.isEmpty(oldBean.getIntro()) && TextUtils.isEmpty(newBean.getIntro())) {
                    // Example: an old intro of "hello" and a new intro of "" reach this line, and
                    // intro is sent as "" so the server clears it.
                    needUpdate = true;
                    jsonObject.addProperty("intro", "");
                }
            }
            if (!TextUtils.isEmpty(newBean.getBirthday()) && !newBean.getBirthday().equals(oldBean.getBirthday())) {
                needUpdate = true;
                jsonObject.addProperty("birthday", newBean.getBirthday());
            }
            if (!TextUtils.isEmpty(newBean.getAvatar()) && !newBean.getAvatar().equals(oldBean.getAvatar())) {
                needUpdate = true;
                jsonObject.addProperty("avatar", newBean.getAvatar());
            }
            // Example: if only the nickname changed, from "a" to "b", the body gets map
            // {"nickname":"b"}.
            if (needUpdate) {
                httpParam.getBody().getJsonParams().add("map", jsonObject);
            } else {
                httpParam = null;
            }
        } else {
            httpParam = null;
        }

        return httpParam;
    }
}
