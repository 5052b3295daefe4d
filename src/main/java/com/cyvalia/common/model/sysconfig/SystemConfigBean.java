/*
 * Holds the system configuration returned as JSON: a config id, the list of startup images and an
 * expire time. It has getters only, so its fields are filled solely by Gson reading the keys named
 * in the constants.
 */
package com.cyvalia.common.model.sysconfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 系统配置信息
 */

public class SystemConfigBean {

    public static final String FIELD_SYSTEM_CONFIG_ID = "system_config_id";
    public static final String FIELD_STARTUP_IMAGE = "startup_image";
    public static final String FIELD_EXPIRE_TIME = "expire_time";

    // 系统配置id
    @SerializedName(FIELD_SYSTEM_CONFIG_ID)
    private int sysConfiid;

    // 启动页图像集
    @SerializedName(FIELD_STARTUP_IMAGE)
    private List<String> startUpImgs;

    // 过期时间
    @SerializedName(FIELD_EXPIRE_TIME)
    private long expireTime;

    public int getSysConfiid() {
        return sysConfiid;
    }

    /**
     * Returns the list Gson built, or null when startup_image was missing.
     */
    public List<String> getStartUpImgs() {
        return startUpImgs;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return "SystemConfigBean{" +
                "sysConfiid=" + sysConfiid +
                ", startUpImgs=" + startUpImgs +
                ", expireTime=" + expireTime +
                '}';
    }
}
