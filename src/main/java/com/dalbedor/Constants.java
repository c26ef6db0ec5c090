/*
 * Holds app-wide constants: network connect and read timeouts and a read buffer size in the nested
 * Net class, the WeChat app id used to create the IWXAPI, and toast texts for launching a payment
 * or reporting bad parameters.
 */
package com.dalbedor;

/**
 * 存放常量（或者静态变量）类
 */

public final class Constants
{
	/**
	 * The private constructor keeps the class from being instantiated, so it is only used through
	 * its static members.
	 */
	private Constants() {
	}

	/**
	 * <p>
	 * 网络加载相关参数
	 * 
	 */

	public static class Net
	{
		public static final int NTE_CONNECT_TIMEOUT = 15000;

		public static final int NTE_READ_TIMEOUT = 15000;

		public static final int NTE_READ_BUFFER_SIZE = 1024;
	}

	// 微信appId
	public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

	// 微信支付启动提示语
	public static final String TOAST_LUNCH_WX = "正在拼命拉起微信，请稍后！";

	// 支付宝支付启动提示语
	public static final String TOAST_LUNCH_ALI = "正在拼命拉起支付宝，请稍后！";

	// 支付错误提示语
	public static final String TOAST_PAY_ERROW = "参数错误，请返回重试！";
}
