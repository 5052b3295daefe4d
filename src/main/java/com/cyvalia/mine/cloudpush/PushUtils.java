/*
 * Registers and unregisters this device's push token with the server's push endpoint, and reports
 * each outcome to a caller-supplied HttpListener as a Gson JsonObject. Registration sends the
 * token as POST fields. Unregistration sends it as query parameters on the same endpoint in an
 * HTTP DELETE. Both add the user id and token only when Constant.isLogin is true. Both return
 * without a request when the listener is null, and both answer asynchronously through an
 * IHttpListener that parses the reply or forwards the error.
 */
package com.cyvalia.mine.cloudpush;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.http.HttpClientHelper;
import com.cyvalia.common.utils.http.HttpPostHeader;
import com.cyvalia.common.utils.http.IHttpListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PushUtils {
	
	public static final String RESPONSE_METHOD = "method";
	public static final String RESPONSE_CONTENT = "content";
	public static final String RESPONSE_ERRCODE = "errcode";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String EXTRA_MESSAGE = "message";
	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
	protected static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static String logStringCache = "";
	public static final String TAG = "PushDemoActivity";
	
	/**
	 * @功能描述：register the device token with the service
	 * @param listener
	 */
	public static void  registerPushS(String deviceToken,final HttpListener<JsonObject> listener) {
		if (listener != null) {
			HttpPostHeader<String, String> httpPostHeader = new HttpPostHeader<String, String>();
			httpPostHeader.put("deviceToken", deviceToken);
			httpPostHeader.put("oldDeviceToken", "");
			// deviceInfo is JSON text held in one field, and it carries the same osType value that
			// the unregister query sends.
			httpPostHeader.put("deviceInfo", "{\"osType\":2}");
			
			// The login fields are read from Constant at call time, so a call made before login
			// registers the token without a user.
			if(Constant.isLogin ){
				httpPostHeader.put("userToken", Constant.userTk);
				httpPostHeader.put("uid",  Constant.userId);
				
			}
			HttpClientHelper.httpPost(UrlAddress.RIGSTER_PUSH_URL, httpPostHeader,
					new IHttpListener() {

						@Override
						public void onSuccessed(String result) {
							// A reply that is not valid JSON goes to onFailure. So does any
							// exception thrown by the caller's own onSuccess, so a caller can get
							// both callbacks for one request.
							try {
								Gson gson = new Gson();
								JsonObject jsonObject = gson.fromJson(result,JsonObject.class);
								listener.onSuccess(jsonObject);
							} catch (Exception e) {
									listener.onFailure(e);
							}
						}

						@Override
						public void onFailured(String reson,
								Exception e) {
							LogUtils.i("push", e + "");
							listener.onFailure(e);
						}
					});

		}
	}

	
	
	/**
	 * @功能描述：unregister
	 * @param listener
	 */
	public static void  unregisterPushS(String deviceToken,final HttpListener<JsonObject> listener) {
		if (listener != null) {
			String url;
			if(Constant.isLogin ){
				// Parameters are appended with & and are not URL-encoded, so a token with reserved
				// characters reaches the server exactly as written.
				url = UrlAddress.RIGSTER_PUSH_URL
						+ "&osType=2&uid="+ Constant.userId +"&deviceToken="+deviceToken+"&tk=" + Constant.userTk;
			}else{
				url = UrlAddress.RIGSTER_PUSH_URL + "&osType=2"+"&deviceToken="+deviceToken;
			}
			// keep the user token out of the log
			String safeUrl = Constant.isLogin ? url.replace("&tk=" + Constant.userTk, "&tk=***") : url;
			LogUtils.i("push", safeUrl + safeUrl);
			HttpClientHelper.httpDelete(url,null,
					new IHttpListener() {

				@Override
				public void onSuccessed(String result) {
					try {
						Gson gson = new Gson();
						JsonObject jsonObject = gson.fromJson(result,JsonObject.class);
						listener.onSuccess(jsonObject);
					} catch (Exception e) {
						listener.onFailure(e);
					}
				}

				@Override
				public void onFailured(String reson,
						Exception e) {
					LogUtils.i("push", e + "");
					listener.onFailure(e);
				}
			});

		}
	}

	
	

}
