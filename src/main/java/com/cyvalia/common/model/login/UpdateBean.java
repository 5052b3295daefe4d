/*
 * Describes an available app update as parsed by Gson from the keys pubDate, dlUrl, verName,
 * updateInfo, verCode and updateLevel. Each key constant sits directly above the field it binds.
 * The class only stores and returns values. pubDate is kept as the raw string and never parsed,
 * and no field is validated.
 */
package com.cyvalia.common.model.login;

import com.google.gson.annotations.SerializedName;

public class UpdateBean {

    private static final String FIELD_PUBDATE = "pubDate";
    @SerializedName(FIELD_PUBDATE)
    private String pubDate;
    private static final String FIELD_DLURL = "dlUrl";
    @SerializedName(FIELD_DLURL)
    private String dlUrl;
    private static final String FIELD_VERNAME = "verName";
    @SerializedName(FIELD_VERNAME)
    private String verName;
    private static final String FIELD_UPDATEINFO = "updateInfo";
    @SerializedName(FIELD_UPDATEINFO)
    private String updateInfo;
    /**
     * verCode is an int, so a missing or null key leaves it at 0, below any positive version code.
     */
    private static final String FIELD_VERCODE = "verCode";
    @SerializedName(FIELD_VERCODE)
    private int verCode;
    /**
     * Like verCode, updateLevel is 0 when the key is absent. This class attaches no meaning to the
     * number.
     */
    private static final String FIELD_UPDATELEVEL = "updateLevel";
    @SerializedName(FIELD_UPDATELEVEL)
    private int updateLevel;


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

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setDlUrl(String dlUrl) {
        this.dlUrl = dlUrl;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }


    public void setUpdateLevel(int updateLevel) {
        this.updateLevel = updateLevel;
    }

    public int getUpdateLevel() {
        return updateLevel;
    }

    /**
     * Lists all six fields, so the output shows exactly what Gson filled in.
     */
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
