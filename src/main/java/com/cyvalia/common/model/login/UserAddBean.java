/*
 * Carries account credentials for login-style requests: username, password, a check code and a
 * registerType byte. It is serialized three ways: Gson uses the SerializedName keys,
 * getHttpBodyJsonString builds a hand-picked JSON body, and the Parcelable methods move it between
 * Android components. The public constructor never sets registerType, so it stays 0 until
 * setRegisterType is called.
 */
package com.cyvalia.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 登陆请求参数
 */

public class UserAddBean implements Parcelable {
    private static final String FILED_USERNAME = "username";
    private static final String FILED_PASSWORD = "password";
    private static final String FILED_REGISTERTYPE = "registerType";
    private static final String FILED_CHECKCODE = "checkcode";
    @SerializedName(FILED_USERNAME)
    String username;
    @SerializedName(FILED_PASSWORD)
    String password;
    @SerializedName(FILED_REGISTERTYPE)
    byte registerType;
    @SerializedName(FILED_CHECKCODE)
    String checkcode;

    public UserAddBean(String username, String password, String checkcode) {
        this.username = username;
        this.password = password;
        this.checkcode = checkcode;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public byte getRegisterType() {
        return registerType;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegisterType(byte registerType) {
        this.registerType = registerType;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }


    @Override
    public String toString() {
        return "UserAddBean{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", registerType=" + registerType +
                ", checkcode='" + checkcode + '\'' +
                '}';
    }

    /**
     * Builds the request body from username, password and, when non-empty, checkcode. registerType
     * is never included. A null username or password is still added, as a JSON null. Example:
     * ("bob", "pw", "") gives {"password":"pw","username":"bob"}.
     */
    public JsonObject getHttpBodyJsonString() {
        JsonObject json = new JsonObject();
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves the checkcode
        // key out entirely.
        if (!TextUtils.isEmpty(checkcode)) {
            json.addProperty(FILED_CHECKCODE, checkcode);
        }
        json.addProperty(FILED_PASSWORD, password);
        json.addProperty(FILED_USERNAME, username);
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes username, password, registerType and checkcode in that order. The Parcel constructor
     * below must read them in the same order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeByte(this.registerType);
        dest.writeString(this.checkcode);
    }

    /**
     * This constructor is private and is reached only through CREATOR.createFromParcel.
     */
    private UserAddBean(Parcel in) {
        this.username = in.readString();
        this.password = in.readString();
        this.registerType = in.readByte();
        this.checkcode = in.readString();
    }

    public static final Parcelable.Creator<UserAddBean> CREATOR = new Parcelable.Creator<UserAddBean>() {
        @Override
        public UserAddBean createFromParcel(Parcel source) {
            return new UserAddBean(source);
        }

        @Override
        public UserAddBean[] newArray(int size) {
            return new UserAddBean[size];
        }
    };
}
