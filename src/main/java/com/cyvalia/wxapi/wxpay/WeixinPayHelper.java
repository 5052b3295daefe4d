/*
 * Starts a WeChat payment from an activity. The constructor registers the app with the WeChat SDK
 * and shows a wait dialog. Either getOrderCode overload then asks the server for a prepay order
 * and, on success, passes it to sendPayReq, which builds a PayReq through getPayReq and sends it
 * to WeChat. Each path records the order id in the shared SettingsProvider.orderId field, and then
 * either cancels the dialog or shows the failure for 800 ms. The first overload creates a
 * crowdfunding purchase, the second pays an existing order, and both send the device address from
 * getIP.
 */
package com.cyvalia.wxapi.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.my.myorder.CrowdfundBuyBean;
import com.cyvalia.common.model.my.myorder.PayExtraInfo;
import com.cyvalia.common.model.my.myorder.PrepareOrderBean;
import com.cyvalia.common.model.my.myorder.WxTransAddBean;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ManagerH5Utils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeixinPayHelper {

	/**
	 * WeChat SDK handle, created and registered in the constructor and used by sendPayReq to
	 * launch the payment.
	 */
	IWXAPI msgApi;
	private Activity activity;
	private CstWaitDialog dialog;

	public WeixinPayHelper(Activity activity) {
		this.activity = activity;
		msgApi = WXAPIFactory.createWXAPI(activity, null);
		msgApi.registerApp(WXConstants.APP_ID);
		dialog = new CstWaitDialog(activity);
		// The dialog appears as soon as the helper is built and stays up until a getOrderCode
		// callback closes it.
		dialog.show("请稍后...", true, null);
	}

	/**
	 * rewardId must parse as a long, and money and amount as ints; otherwise a
	 * NumberFormatException is thrown before any request is made.
	 */
	public void getOrderCode(String rewardId, String markString, String money, String amount, String topicId) {
		String refuseIp = getIP();
		// getIP yields an empty string when no site-local address exists, so the loopback address
		// is sent instead.
		if (refuseIp == null || TextUtils.isEmpty(refuseIp)) {
			refuseIp = "127.0.0.1";
		}
		CrowdfundBuyBean mBuyBean = new CrowdfundBuyBean(Long.valueOf(rewardId), Constant.userId, markString,
				Integer.valueOf(money), Integer.valueOf(amount), 1, refuseIp);
		ManagerH5Utils.onPostPreyPay(mBuyBean, topicId, new ManagerH5Utils.OnPrePayResult() {

			@Override
			public void onSuccess(PrepareOrderBean prepareOrderBean) {
				// On a null bean nothing is sent and the dialog is not cancelled in this callback.
				if (prepareOrderBean != null) {
					LogUtils.i("paylog", "prepareorderbean:" + prepareOrderBean.toString());
					SettingsProvider.orderId = prepareOrderBean.getOrderId();
					sendPayReq(prepareOrderBean);
					dialog.cancel();
				}
			}

			@Override
			public void onFailured(String msg) {
				if (dialog != null) {
					dialog.show(msg, false, R.drawable.cst_wait_dialog_failure);
					dialog.delayCancel(800, null);
				}
			}
		});
	}

	/**
	 * Pays an order the server has already made: asks the server for its WeChat prepay, then pays.
	 */
	public void getOrderCode(String subject, String body, String orderId, long totalFee) {
		// The order id is stored before the request, so it is set even when the request fails.
		SettingsProvider.orderId = orderId;
		// Unlike the other overload, an empty getIP result is passed on here as it is.
		HttpParam httpParam = new WxTransAddBean(subject, body, orderId, totalFee, getIP(), 15).getWXPayHttParam();
		httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
		HttpUtils_2.onPsot(String.format(UrlAddress.WEICHAT_ORDER, Constant.userId), httpParam, new HttpListener<JsonObject>() {
			@Override
			public void onSuccess(JsonObject data) {
				// The response's data member is wrapped under payExtraInfo to give the shape
				// PrepareOrderBean is parsed from; a null response makes it JSON null, and
				// getPayReq then returns null.
				JsonObject order = new JsonObject();
				order.add("payExtraInfo", data == null ? null : data.get("data"));
				sendPayReq(Constant.gson.fromJson(order, PrepareOrderBean.class));
				dialog.cancel();
			}

			@Override
			public void onFailure(Exception e) {
				// Concatenating with an empty string shows the exception's toString as the
				// message.
				dialog.show("" + e, false, R.drawable.cst_wait_dialog_failure);
				dialog.delayCancel(800, null);
			}
		});
	}

	public void sendPayReq(PrepareOrderBean prepareOrderBean) {
		// Nothing is sent when the activity or the bean is missing.
		if (activity == null || prepareOrderBean == null)
			return;
		PayReq req = getPayReq(prepareOrderBean);
		// The app is registered again before each send; sendReq then hands the request to the
		// WeChat app.
		msgApi.registerApp(WXConstants.APP_ID);
		msgApi.sendReq(req);
	}

	/**
	 * Copies the server's prepay fields onto a PayReq that carries this app's ids; returns null if
	 * the bean or its payExtraInfo is missing.
	 */
	public static PayReq getPayReq(PrepareOrderBean prepareOrderBean) {
		if (prepareOrderBean == null)
			return null;
		PayExtraInfo payExtraInfo = prepareOrderBean.getmPayExtraInfo();
		if (payExtraInfo == null)
			return null;
		PayReq req = new PayReq();
		req.appId = WXConstants.APP_ID;
		req.partnerId = WXConstants.MCH_ID;
		req.prepayId = payExtraInfo.getPrepayId();
		req.packageValue = payExtraInfo.getXpackage();
		req.nonceStr = payExtraInfo.getRndStr();
		req.timeStamp = payExtraInfo.getTimeStamp();
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		// the signature comes prepared from the server
		req.sign = payExtraInfo.getSign();
		return req;
	}

	// Returns the first site-local address of the device, or an empty string if none is found.
	private String getIP() {
		StringBuilder IPStringBuilder = new StringBuilder();
		String IP;
		try {
			Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaceEnumeration.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
				Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
				while (inetAddressEnumeration.hasMoreElements()) {
					InetAddress inetAddress = inetAddressEnumeration.nextElement();
					// Accepts only private-range addresses (for IPv4, 10/8, 172.16/12 and
					// 192.168/16) and skips loopback and link-local ones.
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()
							&& inetAddress.isSiteLocalAddress()) {
						IPStringBuilder.append(inetAddress.getHostAddress().toString());
						IP = IPStringBuilder.toString();
						// Returns the first match in the order that interfaces and their addresses
						// are listed.
						return IP;
					}
				}
			}
		} catch (SocketException ex) {
		}
		// Reached when nothing matched or when a SocketException ended the scan, so the result is
		// an empty string.
		IP = IPStringBuilder.toString();
		return IP;
	}
}
