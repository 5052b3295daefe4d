/*
 * Holds the WeChat app id and merchant id that every payment request built here is stamped with.
 */
package com.cyvalia.wxapi.wxpay;

public class WXConstants {

	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String MCH_ID = "YOUR_WX_MCH_ID";
}
