/*
 * Carries a third-party login request: a code, an openId, a type and a nested UserAddBean, set
 * once through the public constructor. It moves between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 * CREATOR is what the platform uses to rebuild instances. Only userAddBean can change after
 * construction.
 */
package com.cyvalia.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方账号登陆
 */
public class ThirdUserLoginBean implements Parcelable {

    /**
     * Values meant for type. The constructor stores whatever int it is given and does not check it
     * against these.
     */
    public static final int TYPE_WX = 1;
    public static final int TYPE_SINA = 2;
    public static final int TYPE_QQ = 3;

    private String code;
    private int type;
    private String openId;
    private UserAddBean userAddBean;

    public ThirdUserLoginBean(String code, int type, String openId, UserAddBean userAddBean) {
        this.code = code;
        this.type = type;
        this.openId = openId;
        this.userAddBean = userAddBean;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public UserAddBean getUserAddBean() {
        return userAddBean;
    }

    public void setUserAddBean(UserAddBean userAddBean) {
        this.userAddBean = userAddBean;
    }

    @Override
    public String toString() {
        return "ThirdUserLoginBean{" +
                "code='" + code + '\'' +
                ", type=" + type +
                ", openId='" + openId + '\'' +
                ", userAddBean=" + userAddBean +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order code, type, openId, userAddBean must match the reads in the Parcel
     * constructor. Swapping any pair silently puts values in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeInt(this.type);
        dest.writeString(this.openId);
        dest.writeParcelable(this.userAddBean, flags);
    }

    private ThirdUserLoginBean(Parcel in) {
        this.code = in.readString();
        this.type = in.readInt();
        this.openId = in.readString();
        // The nested bean is read with UserAddBean's own class loader. A null userAddBean written
        // by writeParcelable comes back as null.
        this.userAddBean = in.readParcelable(UserAddBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ThirdUserLoginBean> CREATOR = new Parcelable.Creator<ThirdUserLoginBean>() {
        @Override
        public ThirdUserLoginBean createFromParcel(Parcel source) {
            return new ThirdUserLoginBean(source);
        }

        @Override
        public ThirdUserLoginBean[] newArray(int size) {
            return new ThirdUserLoginBean[size];
        }
    };
}
