/*
 * Holds one decoded socket message: a numeric type, its JSON text and its total byte length.
 * getType reads a notification kind out of the JSON, but only for type-3 messages. getObjByType
 * turns the JSON into a chat bean or an offline bean, switching on the two constants
 * TYPE_CHAT_BEAN and TYPE_OFFLINE_BEAN.
 */
package com.cyvalia.im.heartbreakservice;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.im.DownlineNotifyBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpProtoclData {


    //聊天
    public static final int TYPE_CHAT_BEAN = 0;
    //下线通知
    public static final int TYPE_OFFLINE_BEAN = 100;

    //消息类型
    public int type;
    //消息体
    public String data;
    //总长度
    public int bytLen;

    public TcpProtoclData(int type, String data, int bytLen) {
        this.type = type;
        this.data = data;
        this.bytLen = bytLen;
    }

    /**
     * The JSON in data is parsed only when the field type is 3, and then its notify_type integer
     * is returned. Any other type, malformed JSON or a missing key gives -1. For example, type 3
     * with {"notify_type":100} returns 100.
     */
    public int getType() {

        try {

            if (type == 3) {
                JSONObject mjson=new JSONObject(data);
                if(mjson!=null){
                    int notifyType=mjson.getInt("notify_type");

                    return notifyType;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
       return -1;
    }

    /**
     * The parameter hides the field of the same name. A Gson failure prints the stack trace and
     * returns null. Any kind other than 0 or 100 also returns null.
     */
    public Object getObjByType(int type) {
        Object obj;
        switch (type) {
            case TYPE_CHAT_BEAN:
                try {
                    obj = Constant.gson.fromJson(data, ChatNotifyBean.class);
                } catch (Exception e) {
                    obj = null;
                    e.printStackTrace();
                }
                return obj;
            case TYPE_OFFLINE_BEAN:
                try {
                    obj = Constant.gson.fromJson(data, DownlineNotifyBean.class);
                } catch (Exception e) {
                    obj = null;
                    e.printStackTrace();
                }
                return obj;
            default:
                return null;
        }
    }




    @Override
    public String toString() {
        return "TcpProtoclData{" +
                "type=" + type +
                ", data='" + data + '\'' +
                ", bytLen=" + bytLen +
                '}';
    }
}
