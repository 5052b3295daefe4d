package com.cyvalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvalia.FansApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class HttpCacheUtils {
	/**
	 * This is computed once when the class loads, so FansApplication.getInstance() must already
	 * return a context by then.
	 */
	private static String dirCachePath = FansApplication.getInstance().getCacheDir() + "/ion/";
	public static String TYPE_RESPONSE_DATA_SUFIX = ".1";
	public static String TYPE_REQUSET_DATA_SUFIX = ".0";

	/**
	 * 获取缓存
	 * 
	 * @param url
	 * @return
	 */
	public static String getCacheData(String url) {
		String result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				URL url1 = new URL(url);
				URI uri = url1.toURI();
				// The file name is the MD5 of the URI form of the url, in hex without leading zeros
				// as Ion names its cache files, plus ".1". A url that cannot be parsed as a URL or
				// URI returns null.
				String fileName = new BigInteger(Md5.md5(uri.toString()), 16).toString(16) + TYPE_RESPONSE_DATA_SUFIX;
				result = getStringByFile(fileName);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 通过key抽取缓存内容
	 * 
	 * @param key
	 * @return json
	 */
	private static String getStringByFile(String key) {
		String json = null;

		Context context = FansApplication.getInstance();
		if (context != null && !TextUtils.isEmpty(key)) {
			File jsonFile = new File(dirCachePath + key);
			// A missing file or a read error gives null.
			if (jsonFile != null && jsonFile.isFile()) {
				try {
					json = FileUtils.readTextFile(jsonFile);
				} catch (IOException e) {
					e.printStackTrace();
					json = null;
				}
			}
		}
		return json;
	}
	
	/**
	 * 通过url，返回JsonObject
	 * 
	 * @param url
	 * @return
	 */
	public static JsonObject getJsonFromFile(String url) {
		JsonObject jsonObject = null;

		if (TextUtils.isEmpty(url)) {
			jsonObject = null;
		}else{
			// A missing cache entry or text that Gson cannot parse gives null.
			String json = getCacheData(url);
			try {
				 Gson gson = new Gson();
				 jsonObject = gson.fromJson(json, JsonObject.class);
			} catch (Exception e) {
				e.printStackTrace();
				jsonObject = null;
			} 
		}
		return jsonObject;
	}
}
