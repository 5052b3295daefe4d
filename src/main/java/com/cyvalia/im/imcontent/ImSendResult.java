package com.cyvalia.im.imcontent;

import com.cyvalia.common.evn.Constant;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * What IM_POST_MSG answers in "data": the id and time the server gave the sent message.
 */
public class ImSendResult {
    private static final String FIELD_MSG_ID = "msg_id";
    private static final String FIELD_C_TIME = "c_time";

    @SerializedName(FIELD_MSG_ID)
    private String msgId;
    @SerializedName(FIELD_C_TIME)
    private long time;

    public String getMsgId() {
        return msgId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Parses the whole response; null when it holds no result.
     */
    public static ImSendResult onParse(String json) {
        try {
            JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
            return data != null && data.isJsonObject() ? Constant.gson.fromJson(data, ImSendResult.class) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ImSendResult" +
                "{msgId='" + msgId + '\'' +
                ", time=" + time +
                '}';
    }
}
