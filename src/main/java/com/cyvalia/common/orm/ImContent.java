/*
 * A single chat message as stored in the im_content table, kept in boxed fields so that a value
 * never set stays null rather than 0. Rows are built through the full constructor or the setters
 * and read back through the getters. getChatNotifyBean turns a row into a ChatNotifyBean.
 */
package com.cyvalia.common.orm;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.login.UserInfo;

/**
 * 对话内容（一条消息）. Entity mapped to table "im_content".
 */
public class ImContent {

    /**
     * Every field is a wrapper type, so null means the value was never set, and unboxing such a
     * null into a primitive throws a NullPointerException.
     */
    private String did;
    private String fromId;
    private String toId;
    private String msgId;
    private String lastId;
    private Integer chatType;
    private Integer msgType;
    private String msg;
    private String img;
    private String addr;
    private Float lat;
    private Float lng;
    private String audio;
    private Integer audioLen;
    private Long time;
    private Integer notifyType;
    /**
     * toUserInfo holds a UserInfo as JSON text and is parsed in getChatNotifyBean; selfUserInfo is
     * not read by any method of this class.
     */
    private String selfUserInfo;
    private String toUserInfo;
    private Integer isRead;
    private Integer msgStatus;

    public ImContent() {
    }

    /**
     * Fills only msgId and leaves every other field null.
     */
    public ImContent(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Parameters follow the field declaration order, so each argument lands in the field at the
     * same position; keep that order when adding a field.
     */
    public ImContent(String did, String fromId, String toId, String msgId, String lastId, Integer chatType, Integer msgType, String msg, String img, String addr, Float lat, Float lng, String audio, Integer audioLen, Long time, Integer notifyType, String selfUserInfo, String toUserInfo, Integer isRead, Integer msgStatus) {
        this.did = did;
        this.fromId = fromId;
        this.toId = toId;
        this.msgId = msgId;
        this.lastId = lastId;
        this.chatType = chatType;
        this.msgType = msgType;
        this.msg = msg;
        this.img = img;
        this.addr = addr;
        this.lat = lat;
        this.lng = lng;
        this.audio = audio;
        this.audioLen = audioLen;
        this.time = time;
        this.notifyType = notifyType;
        this.selfUserInfo = selfUserInfo;
        this.toUserInfo = toUserInfo;
        this.isRead = isRead;
        this.msgStatus = msgStatus;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLng() {
        return lng;
    }

    public void setLng(Float lng) {
        this.lng = lng;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Integer getAudioLen() {
        return audioLen;
    }

    public void setAudioLen(Integer audioLen) {
        this.audioLen = audioLen;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(Integer notifyType) {
        this.notifyType = notifyType;
    }

    public String getSelfUserInfo() {
        return selfUserInfo;
    }

    public void setSelfUserInfo(String selfUserInfo) {
        this.selfUserInfo = selfUserInfo;
    }

    public String getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(String toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Integer getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    /**
     * Same as ImDialogList.getChatNotifyBean; a message row has no unread count, so newCt is 0.
     */
    public ChatNotifyBean getChatNotifyBean() {
        // ChatNotifyBean's parameters begin with msgId and lastId, not with did as the fields here
        // do, so each argument is matched by position to that constructor. selfUserInfo is left
        // out, and toUserInfo is parsed with the shared Constant.gson. Gson returns null for a
        // null string, so a row without toUserInfo gives a bean with no UserInfo.
        return new ChatNotifyBean(msgId, lastId, chatType, msgType, fromId, toId, did, msg, img
                , addr, lat, lng, audio, audioLen, time, notifyType, 0, Constant.gson.fromJson(toUserInfo, UserInfo.class), msgStatus);
    }

}
