/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), billing: no payment can be made
 * here, so every payment ends unpaid. payV2 answers the SDK's result map, in this order:
 * {resultStatus=4000, result=, memo=支付宝不可用，订单未支付}
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Always unpaid (status 4000: the order was not paid). */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		result.put("resultStatus", "4000");
		result.put("result", "");
		result.put("memo", "支付宝不可用，订单未支付");
		return result;
	}
}
