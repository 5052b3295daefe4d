/*
 * Holds one outgoing chat message and serializes it as a one-element JSON array. The constructor
 * puts the content into msg or img according to c_type, and derives a did from the two user ids
 * when none is passed. getJsonString writes c_type, chat_type, from, to, did and only the content
 * field that matches c_type. addr, lat, lng, audio and len can be set but are never written to the
 * JSON.
 */
package com.cyvalia.im.imcontent;

import android.text.TextUtils;

import com.cyvalia.common.utils.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息对象
 *
 */
public class MsgAddBean {

	/**
	 * Compared against c_type in the constructor and in getJsonString to decide which content
	 * field is used.
	 */
	public static int MSG_TYPE_TEXT = 0;
	public static int MSG_TYPE_IMG = 1;

	/**
	 * Each constant is the JSON key for the field declared beneath it.
	 */
	private final String CHAT_TYPE = "chat_type";
	private int chat_type;

	private final String C_TYPE = "c_type";
	private int c_type;

	private final String FROM = "from";
	private String from;

	private final String TO = "to";
	private String to;

	private final String DID = "did";
	private String did;

	private final String MSG = "msg";
	private String msg;

	private final String IMG = "img";
	private String img;

	private final String ADDR = "addr";
	private String addr;

	private final String LAT = "lat";
	private float lat;

	private final String LNG = "lng";
	private float lng;

	private final String AUDIO = "audio";
	private String audio;

	private final String LEN = "len";
	private int len;

	/**
	 * @param c_type
	 *            1是img，0是msg
	 * @param from
	 *            发送
	 * @param to
	 *            收件人
	 * @param did
	 *            可以不传，传null即可
	 * @param msgOrImg
	 *            消息内容或者图片网络地址
	 */
	public MsgAddBean(int c_type, String from, String to, String did, String msgOrImg) {
		super();
		this.c_type = c_type;
		this.from = from;
		this.to = to;
		this.did = did;

		// A c_type other than 0 or 1 stores msgOrImg nowhere.
		if (MSG_TYPE_TEXT == c_type) {
			msg = msgOrImg;
		} else if (MSG_TYPE_IMG == c_type) {
			img = msgOrImg;
		}

		// A null or empty did triggers generation. The result stays null if either id is not
		// numeric, and a later setFrom, setTo or setChat_type does not regenerate it.
		if (TextUtils.isEmpty(did)) {
			this.did = generateDid();
		}
	}

	// The smaller id comes first so both sides of a chat get the same did
	private String generateDid() {
		// chat_type is still its default 0 while the constructor runs, so a generated did starts
		// with "0_". For from "25" and to "7" the result is "0_7_25".
		String ret = null;
		if (NumberUtils.isNumber(from) && NumberUtils.isNumber(to)) {
			long f = Long.valueOf(from);
			long t = Long.valueOf(to);
			if (f < t) {
				ret = chat_type + "_" + from + "_" + to;
			} else {
				ret = chat_type + "_" + to + "_" + from;
			}
		}
		return ret;
	}

	public int getChat_type() {
		return chat_type;
	}

	public void setChat_type(int chat_type) {
		this.chat_type = chat_type;
	}

	public int getC_type() {
		return c_type;
	}

	public void setC_type(int c_type) {
		this.c_type = c_type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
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

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public String getJsonString() {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(C_TYPE, c_type);
			// chat_type is sent as the field holds; it defaults to 0.
			jsonObject.put(CHAT_TYPE, chat_type);
			jsonObject.put(FROM, from);
			jsonObject.put(TO, to);
			jsonObject.put(DID, did);
			// Only the key for the active type is written, so an image message carries img and
			// never msg.
			if (MSG_TYPE_TEXT == c_type) {
				jsonObject.put(MSG, msg);
			} else if (MSG_TYPE_IMG == c_type) {
				jsonObject.put(IMG, img);
			}

			// Wrapped in brackets so the payload is a JSON array holding this single object.
			return "[" + jsonObject.toString() + "]";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws JSONException, so callers must handle a null payload.
		return null;
	}
}
