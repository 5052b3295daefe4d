/*
 * Carries one chat message or notice in three forms: Gson fills it from the JSON keys given in the
 * @SerializedName annotations, the Parcelable methods move it between Android components, and
 * getImDialogList and getImContent turn it into ImDialogList and ImContent rows with both user
 * infos stored as JSON strings. Which body field is meaningful follows msgType, whose values the
 * MSG_* constants name. selfUserInfo and msgStatus have no annotation, so they are set locally or
 * matched by their field names. getDialogItem derives a copy bound to a given peer user and to the
 * user held by SettingsProvider.
 */
package com.cyvalia.common.model.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.orm.ImContent;
import com.cyvalia.common.orm.ImDialogList;
import com.cyvalia.common.utils.SettingsProvider;
import com.google.gson.annotations.SerializedName;

public class ChatNotifyBean implements Parcelable {

    /**
     * Default of notifyType: a bean from the no-arg constructor, or parsed from JSON without
     * notify_type, reads as NOTIFY_IM.
     */
    public static final int NOTIFY_IM = 0;

    /**
     * Values of msgType (c_type); MSG_TEXT equals the int default 0, so a message whose JSON lacks
     * c_type compares equal to MSG_TEXT.
     */
    public static final int MSG_TEXT = 0;
    public static final int MSG_IMG = 1;
    public static final int MSG_LOCATION = 2;
    public static final int MSG_AUDIO = 3;

    /**
     * Value of chatType; like NOTIFY_IM it is 0, so an absent chat_type also matches it.
     */
    public static final int CHAT_SIGNLE = 0;

    /**
     * Send states sharing the range 0 to 2 with MSG_SEND_SENDING; msgStatus starts at 0, so a
     * fresh or JSON-parsed bean matches SEND_MSG_SUCCESS until a status is set.
     */
    public static final int SEND_MSG_SUCCESS = 0;
    public static final int SEND_MSG_FAILURE = 1;
    /**
     * 发送失败的可能原因
     */
    // 陌生人不允许给我发消息
    public static final int SEND_OTHER_NO_ALLOW_STRANGER = 4221;
    // 你的接受私信设置全面改为不允许，所以发送会失败
    public static final int SEND_OTHER_NO_ALLOW_ALL = 4222;
    // 被对方拉黑，一旦拉黑，无法私信
    public static final int SEND_OTHER_BLACK_YOU = 4223;
    // 你选择拉黑了对方
    public static final int SEND_YOU_BLACK_OTHER = 4224;
    /**
     * 正在发送
     */
    public static final int MSG_SEND_SENDING = 2;

    private static final String FIELD_FROM = "from";
    private static final String FIELD_TO = "to";
    private static final String FIELD_DID = "did";
    private static final String FIELD_MSG_ID = "msg_id";
    private static final String FIELD_LAST_ID = "last_id";
    private static final String FIELD_CHAT_TYPE = "chat_type";
    private static final String FIELD_C_TYPE = "c_type";
    private static final String FIELD_MSG = "msg";
    private static final String FIELD_IMG = "img";
    private static final String FIELD_ADDR = "addr";
    private static final String FIELD_LAT = "lat";
    private static final String FIELD_LNG = "lng";
    private static final String FIELD_AUDIO = "audio";
    private static final String FIELD_LEN = "len";
    private static final String FIELD_C_TIME = "c_time";
    private static final String FIELD_NOTIFY_TYPE = "notify_type";
    private static final String FIELD_NEW_CT = "new_ct";
    // 对方信息
    private static final String FIELD_TO_USER = "to_user";

    // 消息id
    @SerializedName("msg_id")
    private String msgId;
    // 上一个消息id
    @SerializedName("last_id")
    private String lastId;
    // 消息类型  0 单聊
    @SerializedName("chat_type")
    private int chatType;
    // 消息体类型  0 文本， 1 图片 ， 2 坐标位置，3 语音
    @SerializedName("c_type")
    private int msgType;
    /**
     * fromId and toId are copied unchanged by getDialogItem, so in a copy toId still holds the
     * receiver id while toUserInfo is replaced by the argument.
     */
    @SerializedName("from")
    private String fromId;
    @SerializedName("to")
    private String toId;
    @SerializedName("did")
    private String did;
    @SerializedName("msg")
    private String msg;
    @SerializedName("img")
    private String img;
    @SerializedName("addr")
    private String addr;
    @SerializedName("lat")
    private float lat;
    @SerializedName("lng")
    private float lng;
    @SerializedName("audio")
    private String audio;
    // 语音长度
    @SerializedName("len")
    private int audioLen;
    // 消息时间
    @SerializedName("c_time")
    private long time;
    // 消息类型
    @SerializedName("notify_type")
    private int notifyType;
    // 新消息数量
    @SerializedName("new_ct")
    private int newCt;
    // 对方信息
    @SerializedName("to_user")
    private UserInfo toUserInfo;
    // 自己信息
    private UserInfo selfUserInfo;

    // 消息状态
    private int msgStatus;


    /**
     * Used by Gson and by getDialogItem; leaves selfUserInfo null so getSelfUserInfo falls back to
     * the stored user, and leaves msgStatus at 0.
     */
    public ChatNotifyBean() {
    }

    /**
     * Sets every field except selfUserInfo, which stays null until setSelfUserInfo; status is last
     * here but is written before the two user infos in the parcel, so keep the two orders apart
     * when adding fields.
     */
    public ChatNotifyBean(String msgId, String lastId, int chatType, int msgType, String fromId, String toId, String did, String msg, String img, String addr, float lat, float lng, String audio, int audioLen, long time, int notifyType, int newCt, UserInfo toUserInfo, int status) {
        this.msgId = msgId;
        this.lastId = lastId;
        this.chatType = chatType;
        this.msgType = msgType;
        this.fromId = fromId;
        this.toId = toId;
        this.did = did;
        this.msg = msg;
        this.img = img;
        this.addr = addr;
        this.lat = lat;
        this.lng = lng;
        this.audio = audio;
        this.audioLen = audioLen;
        this.time = time;
        this.notifyType = notifyType;
        this.newCt = newCt;
        this.toUserInfo = toUserInfo;
        this.msgStatus = status;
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

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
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

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getAudioLen() {
        return audioLen;
    }

    public void setAudioLen(int audioLen) {
        this.audioLen = audioLen;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getNewCt() {
        return newCt;
    }

    public void setNewCt(int newCt) {
        this.newCt = newCt;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public UserInfo getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(UserInfo toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    /**
     * While no self user is set this returns SettingsProvider's user without storing it; the field
     * stays null, so writeToParcel, toString and both row converters still see null.
     */
    public UserInfo getSelfUserInfo() {
        return selfUserInfo == null ? SettingsProvider.getUserInfo() : selfUserInfo;
    }

    public void setSelfUserInfo(UserInfo selfUserInfo) {
        this.selfUserInfo = selfUserInfo;
    }

    /**
     * Reads in exactly the order writeToParcel writes: msgStatus sits between newCt and the two
     * UserInfo values, not at its declaration spot, and any change on one side must be mirrored on
     * the other or every later value is read from the wrong bytes.
     */
    public ChatNotifyBean(Parcel in) {
        msgId = in.readString();
        lastId = in.readString();
        chatType = in.readInt();
        msgType = in.readInt();
        fromId = in.readString();
        toId = in.readString();
        did = in.readString();
        msg = in.readString();
        img = in.readString();
        addr = in.readString();
        lat = in.readFloat();
        lng = in.readFloat();
        audio = in.readString();
        audioLen = in.readInt();
        time = in.readLong();
        notifyType = in.readInt();
        newCt = in.readInt();
        msgStatus = in.readInt();
        // The UserInfo class loader lets the parcel rebuild the nested objects; a null written by
        // writeParcelable comes back as null.
        toUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        selfUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a bean from a parcel and newArray for typed
     * arrays.
     */
    public static final Creator<ChatNotifyBean> CREATOR = new Creator<ChatNotifyBean>() {
        @Override
        public ChatNotifyBean createFromParcel(Parcel in) {
            return new ChatNotifyBean(in);
        }

        @Override
        public ChatNotifyBean[] newArray(int size) {
            return new ChatNotifyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(lastId);
        dest.writeInt(chatType);
        dest.writeInt(msgType);
        dest.writeString(fromId);
        dest.writeString(toId);
        dest.writeString(did);
        dest.writeString(msg);
        dest.writeString(img);
        dest.writeString(addr);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeString(audio);
        dest.writeInt(audioLen);
        dest.writeLong(time);
        dest.writeInt(notifyType);
        dest.writeInt(newCt);
        dest.writeInt(msgStatus);
        // flags is passed on so the nested UserInfo values are written under the same flags as
        // this bean.
        dest.writeParcelable(toUserInfo, flags);
        dest.writeParcelable(selfUserInfo, flags);
    }

    @Override
    public String toString() {
        // Prints the raw selfUserInfo field rather than getSelfUserInfo(), so an unset self user
        // shows as null.
        return "ChatNotifyBean{" +
                "msgId='" + msgId + '\'' +
                ", lastId='" + lastId + '\'' +
                ", chatType=" + chatType +
                ", msgType=" + msgType +
                ", fromId='" + fromId + '\'' +
                ", toId='" + toId + '\'' +
                ", did='" + did + '\'' +
                ", msg='" + msg + '\'' +
                ", img='" + img + '\'' +
                ", addr='" + addr + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", audio='" + audio + '\'' +
                ", audioLen=" + audioLen +
                ", time=" + time +
                ", notifyType=" + notifyType +
                ", newCt=" + newCt +
                ", toUserInfo=" + toUserInfo +
                ", selfUserInfo=" + selfUserInfo +
                ", msgStatus=" + msgStatus +
                '}';
    }

    /**
     * Converts positionally into an ImDialogList; user infos go through Constant.gson from the raw
     * fields, so an unset selfUserInfo is serialized from null, not from the SettingsProvider
     * fallback. Unlike getImContent it also passes newCt, right after img.
     */
    public ImDialogList getImDialogList() {
        return new ImDialogList(did, fromId, toId, msgId, lastId, chatType, msgType, msg, img, newCt, addr, lat, lng, audio, audioLen, time, notifyType, Constant.gson.toJson(selfUserInfo), Constant.gson.toJson(toUserInfo), 1, msgStatus);
    }

    /**
     * Same mapping as getImDialogList without newCt; many neighbouring parameters share String or
     * int types, so a swapped argument still compiles, and positions must be checked against the
     * ImContent constructor.
     */
    public ImContent getImContent() {
        return new ImContent(did, fromId, toId, msgId, lastId, chatType, msgType, msg, img, addr, lat, lng, audio, audioLen, time, notifyType, Constant.gson.toJson(selfUserInfo), Constant.gson.toJson(toUserInfo), 1, msgStatus);
    }

    /**
     * Copies every field through the setters, then replaces the peer with dialogUserInfo and
     * stores the user SettingsProvider returns at call time as selfUserInfo, so the copy no longer
     * depends on the lazy fallback in getSelfUserInfo. The original bean is left unchanged.
     */
    public ChatNotifyBean getDialogItem(UserInfo dialogUserInfo) {
        ChatNotifyBean item = new ChatNotifyBean();
        item.setMsgStatus(getMsgStatus());
        item.setMsgId(getMsgId());
        item.setLastId(getLastId());
        item.setChatType(getChatType());
        item.setMsgType(getMsgType());
        item.setFromId(getFromId());
        item.setToId(getToId());
        item.setDid(getDid());
        item.setMsg(getMsg());
        item.setImg(getImg());
        item.setAddr(getAddr());
        item.setLat(getLat());
        item.setLng(getLng());
        item.setAudio(getAudio());
        item.setAudioLen(getAudioLen());
        item.setTime(getTime());
        item.setNotifyType(getNotifyType());
        item.setNewCt(getNewCt());
        item.setToUserInfo(dialogUserInfo);
        item.setSelfUserInfo(SettingsProvider.getUserInfo());
        return item;
    }
}
