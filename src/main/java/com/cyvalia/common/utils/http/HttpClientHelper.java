/*
 * Runs GET, POST and DELETE requests on a new background thread for each call and returns the
 * response body as a string to an IHttpListener. Every public method goes through onStart. onStart
 * builds a Handler on the calling thread and a Thread that runs onHttpGet, onHttpPost or
 * onHttpDelet. Those workers report back only by sending one Message to that Handler, so the
 * listener callbacks run on the caller's thread. GET uses a plain DefaultHttpClient, while POST
 * and DELETE use the client from getSafeHttpClient, which trusts a certificate loaded from an app
 * resource.
 */
package com.cyvalia.common.utils.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 类说明：网络请求类
 */
public class HttpClientHelper {

	/**
	 * HTTP Get方式请求网络数据
	 * 
	 * @param urlAddress
	 * @param encodeType
	 *            默认是UTF-8
	 * @param listenr
	 *            结果回调
	 */
	public static void httpGet(String urlAddress, String encodeType,
			IHttpListener listenr) {
		// A null or empty encodeType falls back to UTF-8 when the body is decoded.
		onStart(urlAddress, null, encodeType, listenr, HttpConstant.HTTP_GET);
	}

	/**
	 * HTTP Get方式请求网络数据
	 * 
	 * @param urlAddress
	 * @param listenr
	 *            结果回调
	 */
	public static void httpGet(String urlAddress, IHttpListener listenr) {
		onStart(urlAddress, null, null, listenr, HttpConstant.HTTP_GET);
	}

	
	/**
	 * The body comes from HttpHelper.getPostParams(requestHeader) with content type
	 * application/json, and the response is read as UTF-8.
	 */
	public static void httpPost(String urlAddress,
			HttpPostHeader<String, String> requestHeader, IHttpListener listenr) {
		onStart(urlAddress, requestHeader, null, listenr, HttpConstant.HTTP_POST);
	}
	
	/**
	 * http delet
	 * @param urlAddress
	 * @param requestHeader
	 * @param listenr
	 */
	public static void httpDelete(String urlAddress,
			HttpPostHeader<String, String> requestHeader, IHttpListener listenr) {
		// Uses the same certificate-backed client as POST, and the response is read as UTF-8.
		onStart(urlAddress, requestHeader, null, listenr, HttpConstant.HTTP_DELET);
	}

	public static void httpPost(String urlAddress,
			HttpPostHeader<String, String> requestHeader, String encodeType,
			IHttpListener listenr) {
		onStart(urlAddress, requestHeader, encodeType, listenr,
				HttpConstant.HTTP_POST);
	}

	/**
	 * 根据方式启动不同的任务操作
	 * 
	 * @param urlAddress
	 * @param requestHeader
	 *            请求头部分的数据(HTTP Post需要)如不需要传null
	 * @param encodeType
	 * @param listenr
	 * @param code
	 */
	private static void onStart(final String urlAddress,
			final HttpPostHeader<String, String> requestHeader,
			final String encodeType, final IHttpListener listenr,
			final int code) {
		// new Handler() binds to the Looper of the thread calling onStart. The caller must
		// therefore be a thread with a Looper, normally the main thread, and the listener methods
		// run there. listenr must be non-null, because handleMessage calls it without a check.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg != null) {
					switch (msg.what) {
					case HttpConstant.HTTP_SUCCESSED:// 成功
						listenr.onSuccessed((String) msg.obj);
						break;
					case HttpConstant.HTTP_FAILURED:// 失败
						Bundle bundle = msg.getData();
						// Failure messages carry the reason text and the Exception in the Bundle,
						// with the Exception passed as a Serializable.
						if (bundle != null) {
							listenr.onFailured(
									bundle.getString(HttpConstant.HTTP_FAILURED_RESON),
									(Exception) bundle
											.getSerializable(HttpConstant.HTTP_FAILURED_EXCEPTION));
						}
						break;
					}
				}
			}
		};

		// Starts one new thread per request, with no pooling or cancellation. code selects the
		// worker, and an unknown code runs nothing, so the listener is never called.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				switch (code) {
				case HttpConstant.HTTP_GET:// get
					onHttpGet(urlAddress, encodeType, handler);
					break;
				case HttpConstant.HTTP_POST:// post
					onHttpPost(urlAddress, requestHeader, encodeType, handler);
					break;
				case HttpConstant.HTTP_DELET:
					onHttpDelet(urlAddress, requestHeader, encodeType, handler);
					break;
				}
			}
		});
		thread.start();
	}

	/**
	 * HttpClient-Get方式请求具体实现
	 * 
	 * @param urlAddress
	 * @param encodeType
	 * @param handler
	 */
	private static void onHttpGet(String urlAddress, String encodeType,
			Handler handler) {
		if (handler == null) {
			return;
		}
		if (TextUtils.isEmpty(encodeType)) {
			encodeType = "UTF-8";
		}
		// msg starts as a failure with an empty Bundle and becomes a success only after the body
		// has been read. Each early exit therefore only fills in the reason and the exception
		// before sending.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		msg.what = HttpConstant.HTTP_FAILURED;
		try {
			if (urlAddress == null || "".equals(urlAddress)) {
				bundle.putSerializable(HttpConstant.HTTP_FAILURED_EXCEPTION,
						new IllegalStateException("Url-Null Point Exception"));
				bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "Url为空");
				handler.sendMessage(msg);
				return;
			}
			// A malformed address throws URISyntaxException, which the catch reports as a failure
			// using the exception's message as the reason.
			URI connUri = new URI(urlAddress);
			if (connUri != null) {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet();
				get.setURI(connUri);
				HttpResponse response = client.execute(get);
				int responCode = response.getStatusLine().getStatusCode();
				// Only status 200 counts as success. Any other code, such as 201 or 204, becomes a
				// failure with the reason "请求返回码非200 : 201" and the same code in the exception.
				if (HttpURLConnection.HTTP_OK == responCode) {
					BufferedReader bfr = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), encodeType));
					String line = null;
					StringBuilder sb = new StringBuilder();
					// readLine drops line terminators, so a body with the two lines "a" and "b"
					// arrives as "ab".
					while ((line = bfr.readLine()) != null) {
						sb.append(line);
					}

					bfr.close();
					msg.what = HttpConstant.HTTP_SUCCESSED;
					msg.obj = sb.toString();
					handler.sendMessage(msg);
					bfr.close();
				} else {
					bundle.putSerializable(
							HttpConstant.HTTP_FAILURED_EXCEPTION,
							new IllegalStateException(
									"ResponseCode : " + responCode));
					bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "请求返回码非200 : "
							+ responCode);
					handler.sendMessage(msg);
				}
			} else {
				bundle.putSerializable(
						HttpConstant.HTTP_FAILURED_EXCEPTION,
						new IllegalStateException(
								"HttpURLConnection-Null Point Exception"));
				bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "URI为空");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// An exception from connecting, executing or reading becomes a failure message
			// carrying that exception.
			bundle.putSerializable(HttpConstant.HTTP_FAILURED_EXCEPTION, e);
			bundle.putString(HttpConstant.HTTP_FAILURED_RESON, e.getMessage());
			handler.sendMessage(msg);
		}
	}

	/**
	 * HttpClitne-Post具体请求实现
	 * 
	 * @param urlAddress
	 * @param requestHeader
	 *            HTTP请求头部数据
	 * @param encodeType
	 * @param handler
	 */
	private static void onHttpPost(String urlAddress,
			HttpPostHeader<String, String> requestHeader, String encodeType,
			Handler handler) {
		if (handler == null) {
			return;
		}
		if (TextUtils.isEmpty(encodeType)) {
			encodeType = "UTF-8";
		}
		// 返回数据处理
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		msg.what = HttpConstant.HTTP_FAILURED;
		try {
			if (urlAddress == null || "".equals(urlAddress)) {
				bundle.putSerializable(HttpConstant.HTTP_FAILURED_EXCEPTION,
						new IllegalStateException("Url-Null Point Exception"));
				bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "Url为空");
				handler.sendMessage(msg);
				return;
			}
			URI connUrl = new URI(urlAddress);
			if (connUrl != null) {
				// A null client means the certificate could not be loaded. That is reported as a
				// failure before any request is made.
				HttpClient client = getHttpClient(true);
				if (client == null) {
					bundle.putSerializable(
							HttpConstant.HTTP_FAILURED_EXCEPTION,
							new IllegalStateException(
									"HttpURLConnection-Null Point Exception"));
					bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "URI为空");
					handler.sendMessage(msg);
					return;
				}
				HttpPost post = new HttpPost();
				post.setURI(connUrl);
				StringEntity entity = new StringEntity(
						HttpHelper.getPostParams(requestHeader));
				entity.setContentType("application/json");
				post.setEntity(entity);

				HttpResponse response = client.execute(post);
				int responCode = response.getStatusLine().getStatusCode();

				LogUtils.e("safe", "responCode : " + responCode);

				// Status and body handling match onHttpGet: only 200 succeeds and lines are joined
				// without separators.
				if (HttpURLConnection.HTTP_OK == responCode) {
					BufferedReader bfr = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), encodeType));
					String line = null;
					StringBuilder sb = new StringBuilder();
					while ((line = bfr.readLine()) != null) {
						sb.append(line);
					}
					bfr.close();
					msg.what = HttpConstant.HTTP_SUCCESSED;
					msg.obj = sb.toString();
					handler.sendMessage(msg);
					bfr.close();
				} else {
					bundle.putSerializable(
							HttpConstant.HTTP_FAILURED_EXCEPTION,
							new IllegalStateException(
									"ResponseCode : " + responCode));
					bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "请求返回码非200 : "
							+ responCode);
					handler.sendMessage(msg);
				}
			} else {
				bundle.putSerializable(
						HttpConstant.HTTP_FAILURED_EXCEPTION,
						new IllegalStateException(
								"HttpURLConnection-Null Point Exception"));
				bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "URI为空");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			bundle.putSerializable(HttpConstant.HTTP_FAILURED_EXCEPTION, e);
			bundle.putString(HttpConstant.HTTP_FAILURED_RESON, e.getMessage());
			handler.sendMessage(msg);
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param urlAddress
	 * @param requestHeader
	 * @param encodeType
	 * @param handler
	 */
	private static void onHttpDelet(String urlAddress,
			HttpPostHeader<String, String> requestHeader, String encodeType,
			Handler handler) {
		// Follows the same one-message reporting contract as onHttpPost, sending an HttpDelete to
		// connUrl over the certificate-backed client.
		if (handler == null) {
			return;
		}
		if (TextUtils.isEmpty(encodeType)) {
			encodeType = "UTF-8";
		}
		// 返回数据处理
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		msg.what = HttpConstant.HTTP_FAILURED;
		try {
			if (urlAddress == null || "".equals(urlAddress)) {
				bundle.putSerializable(HttpConstant.HTTP_FAILURED_EXCEPTION,
						new IllegalStateException("Url-Null Point Exception"));
				bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "Url为空");
				handler.sendMessage(msg);
				return;
			}
			URI connUrl = new URI(urlAddress);
			if (connUrl != null) {
				// Returns null when the certificate could not be loaded; the lines below turn that
				// into a failure message.
				HttpClient client = getHttpClient(true);
				if (client == null) {
					bundle.putSerializable(
							HttpConstant.HTTP_FAILURED_EXCEPTION,
							new IllegalStateException(
									"HttpURLConnection-Null Point Exception"));
					bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "URI为空");
					handler.sendMessage(msg);
					return;
				}
				
				HttpDelete delete = new HttpDelete();
				delete.setURI(connUrl);
				StringEntity entity = new StringEntity(
						HttpHelper.getPostParams(requestHeader));
				entity.setContentType("application/json");
				
				HttpResponse response = client.execute(delete);
				int responCode = response.getStatusLine().getStatusCode();

				LogUtils.e("safe", "responCode : " + responCode);

				if (HttpURLConnection.HTTP_OK == responCode) {
					BufferedReader bfr = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), encodeType));
					String line = null;
					StringBuilder sb = new StringBuilder();
					while ((line = bfr.readLine()) != null) {
						sb.append(line);
					}
					bfr.close();
					msg.what = HttpConstant.HTTP_SUCCESSED;
					msg.obj = sb.toString();
					handler.sendMessage(msg);
					bfr.close();
				} else {
					bundle.putSerializable(
							HttpConstant.HTTP_FAILURED_EXCEPTION,
							new IllegalStateException(
									"ResponseCode : " + responCode));
					bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "请求返回码非200 : "
							+ responCode);
					handler.sendMessage(msg);
				}
			} else {
				bundle.putSerializable(
						HttpConstant.HTTP_FAILURED_EXCEPTION,
						new IllegalStateException(
								"HttpURLConnection-Null Point Exception"));
				bundle.putString(HttpConstant.HTTP_FAILURED_RESON, "URI为空");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			bundle.putSerializable(HttpConstant.HTTP_FAILURED_EXCEPTION, e);
			bundle.putString(HttpConstant.HTTP_FAILURED_RESON, e.getMessage());
			handler.sendMessage(msg);
		}
	}
	
	
	/**
	 * true selects the certificate-backed client, which can be null; false returns a fresh
	 * DefaultHttpClient.
	 */
	private static HttpClient getHttpClient(boolean isSafe) {
		if (isSafe) {
			return getSafeHttpClient();
		} else {
			return new DefaultHttpClient();
		}
	}

	/**
	 * Reads an X.509 certificate from the raw resource given by
	 * UrlAddress.getCertificateFileRes(). It stores that certificate as the only trusted entry in
	 * an empty PKCS12 key store from the BC provider. It then registers an https Scheme on
	 * UrlAddress.getCertificatePort() that uses an SSLSocketFactory built on that store. Any
	 * exception returns null, and the resource stream is closed in finally on every path.
	 */
	private static HttpClient getSafeHttpClient() {
		InputStream in = null;
		try {
			in = FansApplication
					.getInstance()
					.getResources()
					.openRawResource(UrlAddress.getCertificateFileRes());
			if (null != in) {
				CertificateFactory mCertificateFactory = CertificateFactory
						.getInstance("X.509");
				Certificate mCertificate = mCertificateFactory
						.generateCertificate(in);
				KeyStore mKeyStore = KeyStore.getInstance("PKCS12", "BC");
				// load(null, null) sets up an empty store; without it, setCertificateEntry would
				// throw KeyStoreException on an uninitialised store.
				mKeyStore.load(null, null);
				mKeyStore.setCertificateEntry("trust", mCertificate);
				SSLSocketFactory factory = new SSLSocketFactory(mKeyStore);
				Scheme sch = new Scheme("https", factory,
						UrlAddress.getCertificatePort());
				HttpClient mClient = new DefaultHttpClient();
				// Registering under the name https replaces this client's default https scheme, so
				// its https connections use the factory that trusts the loaded certificate.
				mClient.getConnectionManager().getSchemeRegistry().register(sch);
				return mClient;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
