/*
 * Sends asynchronous Ion requests on the application context and reports results through
 * HttpListener. The GET methods send with noCache. They either parse the response JsonObject into
 * a given class with Gson, or pass it on unchanged. onPost, onPut and onDelete go through onDeal,
 * which sends a string body, a JSON body or no body. It then reads the response's "err" field,
 * where 0 means success and any other value becomes an HttpCodeException holding err and msg. The
 * static helpers read err and msg from responses or from exceptions.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import com.cyvalia.FansApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.List;
import java.util.Map;

/**
 * Http网络工具类
 * <p/>
 * 基于Ion的GET、POST、PUT、DELETE请求，GET请求的结果可以通过Gson解析为指定的类
 */
public class HttpUtils_2 {

	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String PUT = "PUT";
	public static final String DELETE = "DELETE";
	/**
	 * A single Gson instance used by onSuccess for every typed parse.
	 */
	private static Gson gson = new Gson();
	// 授权过期或者无效
	public static final int AuthenticationExpired = 401003;
	// 摇奖活动尚未开始
	public static final int LOTTERY_NO_START = 60501;
	// 活动已结束
	public static final int LOTTERY_ALREADY_END = 605002;
	// 积分不足，不够扣除
	public static final int LOTTERY_SCORE_NOT_ENOUGH = 605003;
	// 超过最大抽奖次数
	public static final int LOTTERY_SCORE_EX_MAXDRAWTIMES = 605004;

	/**
	 * Nothing is sent if url is empty or the listener is null.
	 */
	public static <T> void onGetJsonObject(final String url, final Class<T> cls, final HttpListener<T> l) {
		if (!TextUtils.isEmpty(url) && l != null) {
			Builders.Any.B b = Ion.with(FansApplication.getInstance()).load(url);
			b.noCache().asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					LogUtils.v("tkwan", "url : " + url + " \ne : " + e);
					if (e == null) {
						onSuccess(l, cls, result);
					} else {
						onFailure(l, e);
					}
				}
			});
		}
	}
	

	/**
	 * Works like the three-argument version, but also adds httpParam's headers. header stays null
	 * when httpParam is null.
	 */
	public static <T> void onGetJsonObject(String url, HttpParam httpParam, final Class<T> cls, final HttpListener<T> l) {
		if (!TextUtils.isEmpty(url) && l != null) {
			Map<String, List<String>> header = null;
			if (httpParam != null) {
				header = httpParam.getHeader().getParams();
			}
			Ion.with(FansApplication.getInstance()).load(url)
                    .noCache()
                    .addHeaders(header)
					.asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							LogUtils.i("kwt", "e = " + e + "  result" + result);
							if (e == null) {
								onSuccess(l, cls, result);
							} else {
								onFailure(l, e);
							}
						}
					});
		}
	}

	/**
	 * The listener may be null here. The request is still sent and its result is dropped. The
	 * response is passed on without an err check.
	 */
	public static void onGetJsonObject(final String url, final HttpListener<JsonObject> l) {
		if (!TextUtils.isEmpty(url)) {

			Ion.with(FansApplication.getInstance()).load(url).noCache().asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							LogUtils.i("kwt", "url : " + url);
							if (l != null) {
								if (e == null) {
									l.onSuccess(result);
								} else {
									l.onFailure(e);
								}
							}
						}
					});
		}
	}

	/**
	 * The listener gets the raw JSON text first and then the parsed object. A Gson failure after
	 * the text has been delivered goes to onFailure, so a listener can see both callbacks. A null
	 * result or cls gives a RuntimeException failure.
	 */
	private static <T> void onSuccess(final HttpListener<T> l, final Class<T> cls,
									  final JsonObject result) {
		if (l != null) {
			if (result != null && cls != null) {
				l.onSuccess(result.toString());
				try {
					final T data = gson.fromJson(result, cls);
					l.onSuccess(data);
				} catch (Exception e) {
					l.onFailure(e);
					e.printStackTrace();
				}
			} else {
				l.onFailure(new RuntimeException("result or cls is null"));
			}
		}
	}

	private static void onFailure(final HttpListener l, final Exception e) {
		if (l != null) {
			l.onFailure(e);
		}
	}

	public static void onPost(String url, HttpParam httpParam, final HttpListener l) {
		onDeal(POST, url, httpParam, l);
	}

	/**
	 * Same as onPost.
	 */
	public static void onPsot(String url, HttpParam httpParam, final HttpListener l) {
		onPost(url, httpParam, l);
	}

	public static void onDelete(String url, HttpParam httpParam, final HttpListener l) {
		onDeal(DELETE, url, httpParam, l);
	}

	public static void onPut(String url, HttpParam httpParam, final HttpListener l) {
		onDeal(PUT, url, httpParam, l);
	}

	/**
	 * Example: the response {"err":0} calls onSuccess with the JsonObject. A nonzero err with a
	 * msg gives HttpCodeException(err, msg), and without a msg the text is "Result is null". A
	 * null response or one with no err field calls neither method.
	 */
	private static void onDeal(String type, String url, HttpParam httpParam, final HttpListener l) {
		if ((!TextUtils.isEmpty(type) || !TextUtils.isEmpty(url)) && l != null) {
			Map<String, List<String>> header = null;
			JsonObject jsonObject = null;
			String strBody = null;
			if (httpParam != null) {
				jsonObject = httpParam.getBody().getJsonParams();
				strBody = httpParam.getBody().getStringParams();
				header = httpParam.getHeader().getParams();
			}
			
			// A string body wins over JSON. The bodiless branch runs only when httpParam is null,
			// because Body.json is never null.
			if (strBody != null) {
				Ion.with(FansApplication.getInstance()).load(type, url).addHeaders(header).setStringBody(strBody).asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject jsonObject) {
								LogUtils.i("kwt", "result : " + jsonObject + "--- e : " + e);
								try {
									if (e == null) {
										if (jsonObject != null && jsonObject.get("err") != null) {
											if (jsonObject.get("err").getAsInt() == 0) {
												l.onSuccess(jsonObject);
											} else if (jsonObject.get("msg") != null && jsonObject.get("msg").getAsString() != null) {
												l.onFailure(new HttpCodeException(jsonObject.get("err").getAsInt(), jsonObject.get("msg").getAsString()));
											} else {
												l.onFailure(new HttpCodeException(jsonObject.get("err").getAsInt(), "Result is null"));
											}
										}
									} else {
										l.onFailure(e);
									}
								} catch (Exception error) {
									l.onFailure(error);
									error.printStackTrace();
								}
							}
						});
			} else if(jsonObject != null){
				Ion.with(FansApplication.getInstance()).load(type, url).addHeaders(header).setJsonObjectBody(jsonObject).asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject jsonObject) {
								LogUtils.i("kwt", "result : " + jsonObject + "--- e : " + e);
								try {
									if (e == null) {
										if (jsonObject != null && jsonObject.get("err") != null) {
											if (jsonObject.get("err").getAsInt() == 0) {
												l.onSuccess(jsonObject);
											} else if (jsonObject.get("msg") != null && jsonObject.get("msg").getAsString() != null) {
												l.onFailure(new HttpCodeException(jsonObject.get("err").getAsInt(), jsonObject.get("msg").getAsString()));
											} else {
												l.onFailure(new HttpCodeException(jsonObject.get("err").getAsInt(), "Result is null"));
											}
										}
									} else {
										l.onFailure(e);
									}
								} catch (Exception error) {
									l.onFailure(error);
									error.printStackTrace();
								}
							}
						});
				
			}else{
				Ion.with(FansApplication.getInstance()).load(type, url).addHeaders(header).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject jsonObject) {
						LogUtils.i("kwt", "result : " + jsonObject + "--- e : " + e);
						try {
							if (e == null) {
								if (jsonObject != null && jsonObject.get("err") != null) {
									if (jsonObject.get("err").getAsInt() == 0) {
										l.onSuccess(jsonObject);
									} else if (jsonObject.get("msg") != null && jsonObject.get("msg").getAsString() != null) {
										l.onFailure(new HttpCodeException(jsonObject.get("err").getAsInt(), jsonObject.get("msg").getAsString()));
									} else {
										l.onFailure(new HttpCodeException(jsonObject.get("err").getAsInt(), "Result is null"));
									}
								}
							} else {
								l.onFailure(e);
							}
						} catch (Exception error) {
							l.onFailure(error);
							error.printStackTrace();
						}
					}
				});
			}
		}

	}

	/**
	 * Always sends a POST with a JSON body, and the response is passed on without an err check. No
	 * request is sent when httpParam is null, because jsonObject stays null.
	 */
	public static void onLoginPost(String url, HttpParam httpParam, final HttpListener l) {
		if (!TextUtils.isEmpty(url) && l != null) {
			Map<String, List<String>> header = null;
			JsonObject jsonObject = null;

			if (httpParam != null) {
				jsonObject = httpParam.getBody().getJsonParams();
				header = httpParam.getHeader().getParams();
			}

			if (jsonObject != null) {
				Ion.with(FansApplication.getInstance()).load(POST, url).addHeaders(header).setJsonObjectBody(jsonObject).asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject jsonObject) {
								if (e == null) {
									l.onSuccess(jsonObject);
								} else {
									l.onFailure(e);
								}
							}
						});
			}
		}
	}

	/**
	 * Returns true only when err reads as 0. A missing, null or non-numeric err gives false.
	 */
	public static boolean isSuccess(JsonObject result) {
		try {
			if (result != null && result.get("err") != null) {
				if (result.get("err").getAsInt() == 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns err, or 422 when the response is null, has no err field, or err can't be read as a
	 * number.
	 */
	public int getErrCode(JsonObject result) {
		try {
			if (result != null && result.get("err") != null) {
				return result.get("err").getAsInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 422;
	}

	/**
	 * A missing err gives 0, the same as success, while an unreadable err gives 1. For example,
	 * {"msg":"x"} returns 0.
	 */
	public static int getErrorCode(JsonObject jsonObject) {

		int errCode = 0;
		try {
			if (jsonObject != null && jsonObject.get("err") != null) {
				errCode = jsonObject.get("err").getAsInt();
			}
		} catch (Exception e) {
			errCode = 1;
			e.printStackTrace();
		}
		return errCode;
	}

	/**
	 * Returns an empty string when msg is missing or can't be read as a string.
	 */
	public static String getMsg(JsonObject jsonObject) {
		try {
			if (jsonObject != null && jsonObject.get("msg") != null) {
				return jsonObject.get("msg").getAsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns 0 for null and for any exception that is not an HttpCodeException.
	 */
	public static int getCodeByException(Exception e) {
		int errCode = 0;
		if (e != null && e instanceof HttpCodeException) {
			errCode = ((HttpCodeException) e).getErrCode();
		}
		return errCode;
	}

	public static String getMsgByException(Exception e) {
		if (e != null && e instanceof HttpCodeException) {
			return ((HttpCodeException) e).getMsg();
		}
		return "msg is null";
	}

	public static class HttpCodeException extends Exception {
		public static final String CODE = "code";
		public static final String MESSAGE = "message";
		private int errCode;
		private String msg;

		/**
		 * The exception's message combines both values, and the getters return them separately.
		 */
		public HttpCodeException(int errCode, String msg) {
			super("err = " + errCode + "   msg = " + msg);
			this.errCode = errCode;
			this.msg = msg;
		}

		public String getMsg() {
			return msg;
		}

		public int getErrCode() {
			return errCode;
		}
	}
}
