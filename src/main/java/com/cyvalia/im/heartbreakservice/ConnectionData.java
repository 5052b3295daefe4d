/*
 * Builds the handshake frame that opens each long connection. A flat object of login, device and
 * client fields is filled in and serialized to JSON with Gson, then wrapped in the "$"
 * length-prefixed framing that LongConnectParser reads back. The getters and setters only fill
 * that object; Gson writes the public field names, so renaming a field changes the wire format.
 */
package com.cyvalia.im.heartbreakservice;

import com.cyvalia.common.evn.Constant;
import com.google.gson.Gson;

public class ConnectionData {
    public int is_token;
    public int is_web_socket;
    public String user_token;
    public String mac_token;
    public String mac;
    public String userid;
    public String sign;
    public String appplt;
    public String appversion;
    public String protoversion;
    public int heart;

    public ConnectionData() {
    }

    public int getIs_token() {
        return is_token;
    }

    public void setIs_token(int is_token) {
        this.is_token = is_token;
    }

    public int getIs_web_socket() {
        return is_web_socket;
    }

    public void setIs_web_socket(int is_web_socket) {
        this.is_web_socket = is_web_socket;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getMac_token() {
        return mac_token;
    }

    public void setMac_token(String mac_token) {
        this.mac_token = mac_token;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppplt() {
        return appplt;
    }

    public void setAppplt(String appplt) {
        this.appplt = appplt;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    /**
     * getProto and setProto read and write the field protoversion, and the JSON key stays
     * protoversion because Gson serializes fields, not accessors.
     */
    public String getProto() {
        return protoversion;
    }

    public void setProto(String proto) {
        this.protoversion = proto;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    /**
     * HeartBeatService sends this as the first frame on each new socket, before plain heartbeats
     * take over. The heart value 31 is the same as HAERT_BEAT_RATE in ConnetcionServerConstants.
     */
    public static String getDateData() {
        ConnectionData data = new ConnectionData();
        data.setIs_token(1);
        data.setIs_web_socket(0);
        data.setUser_token(Constant.userTk);
        data.setMac(Constant.MAC_ADDRESS);
        data.setMac_token("mactoken");
        data.setUserid(Constant.userId);
        data.setAppplt("aph");
        data.setAppversion("1.0");
        data.setProto("1.0");
        data.setHeart(31);
        Gson gson = new Gson();
        // The declared length is String.length(), a char count; for ASCII JSON this equals the
        // UTF-8 byte count that the parser of this framing uses.
        String sendMsg = gson.toJson(data).toString();
        // Example: a body of {"a":1} has length 7, which gives the frame "$7\r\n{"a":1}\r\n":
        // prefix, length, divider, body, divider.
        return String.format(LongConnectParser.PREFIX_NORMAL + "%d\r\n%s\r\n", sendMsg.length(), sendMsg);
    }
}
