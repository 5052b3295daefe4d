/*
 * Describes an available app update as Gson reads it from JSON: publish date, download URL,
 * version name and code, update notes and an update level. It has only getters, so it stays as
 * parsed. UserBeanData's sibling UpdateBeanData wraps it as the data of a response.
 */
package com.cyvalia.common.model.my;

import com.google.gson.annotations.SerializedName;

public class UpdateBean {

    private static final String FIELD_PUBDATE = "pubDate";
    private static final String FIELD_DLURL = "dlUrl";
    private static final String FIELD_VERNAME = "verName";
    private static final String FIELD_UPDATEINFO = "updateInfo";
    private static final String FIELD_VERCODE = "verCode";
    private static final String FIELD_UPDATELEVEL = "updateLevel";
    @SerializedName(FIELD_PUBDATE)
    private String pubDate;
    @SerializedName(FIELD_DLURL)
    private String dlUrl;
    @SerializedName(FIELD_VERNAME)
    private String verName;
    @SerializedName(FIELD_UPDATEINFO)
    private String updateInfo;
    /**
     * verCode is an int and can be compared numerically, unlike the verName string.
     */
    @SerializedName(FIELD_VERCODE)
    private int verCode;
    /**
     * Like verCode, updateLevel defaults to 0 when its key is missing from the JSON.
     */
    @SerializedName(FIELD_UPDATELEVEL)
    private int updateLevel;

    /**
     * pubDate stays a String; no date parsing happens here.
     */
    public String getPubDate() {
        return pubDate;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    public String getVerName() {
        return verName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public int getVerCode() {
        return verCode;
    }

    public int getUpdateLevel() {
        return updateLevel;
    }

    @Override
    public String toString() {
        return "UpdateBean{" +
                "pubDate='" + pubDate + '\'' +
                ", dlUrl='" + dlUrl + '\'' +
                ", verName='" + verName + '\'' +
                ", updateInfo='" + updateInfo + '\'' +
                ", verCode=" + verCode +
                ", updateLevel=" + updateLevel +
                '}';
    }
}
