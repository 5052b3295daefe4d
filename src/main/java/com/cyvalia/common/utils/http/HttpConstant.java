package com.cyvalia.common.utils.http;

/**
 * 类说明：HTTP请求常量
 */

final class HttpConstant {

	/**
	 * get请求标记
	 */
	public static final int HTTP_GET = 1;
	/**
	 * post请求标记
	 */
	public static final int HTTP_POST = 2;
	/**
	 * delete请求标记
	 */
	public static final int HTTP_DELET = 3;
	
	/**
	 * http请求成功标记
	 */
	public static final int HTTP_SUCCESSED = 4;
	/**
	 * http请求失败指标
	 */
	public static final int HTTP_FAILURED = 5;

	/**
	 * 请求的exception key
	 */
	public static final String HTTP_FAILURED_EXCEPTION = "exception";
	/**
	 * 请求失败原因key
	 */
	public static final String HTTP_FAILURED_RESON = "reson";
}
