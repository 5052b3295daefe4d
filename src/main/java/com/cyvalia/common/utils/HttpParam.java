/*
 * Holds the headers and body for a request made by HttpUtils_2. Header and Body are inner classes
 * made with the enclosing HttpParam and reached through its getters.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpParam {
	public Header header = new Header();
	public Body body = new Body();

	public Header getHeader() {
		return header;
	}

	public Body getBody() {
		return body;
	}

	public class Header {
		private Map<String, List<String>> params = new HashMap<String, List<String>>();

		/**
		 * Each key keeps a single value, and putting a key again replaces the earlier list. An
		 * empty key or value is dropped.
		 */
		public Header putParams(String key, String value) {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				List<String> p = new ArrayList<String>();
				p.add(value);
				params.put(key, p);
			}
			return this;
		}

		public Map<String, List<String>> getParams() {
			return this.params;
		}
	}

	public class Body {
		/**
		 * This is never null and starts empty, so onDeal uses its JSON branch for any HttpParam
		 * that has no string body.
		 */
		JsonObject json = new JsonObject();
		String strBody;

		public Body putJsonParams(String key, String value) {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				json.addProperty(key, value);
			}
			return this;
		}

		/**
		 * When set, this string body takes priority over json in onDeal.
		 */
		public Body putStringParams(String value) {
			if (!TextUtils.isEmpty(value)) {
				strBody = value;
			}
			return this;
		}

		public JsonObject getJsonParams() {
			return this.json;
		}

		public String getStringParams() {
			return this.strBody;
		}

		@Override
		public String toString() {
			return "Body{" + "json=" + json + ", strBody='" + strBody + '\'' + '}';
		}
	}
}
