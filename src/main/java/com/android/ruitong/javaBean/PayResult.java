package com.android.ruitong.javaBean;

/**
 * 支付结果事件 (EventBus): the result text, e.g. "支付成功".
 */
public class PayResult {
	private String payResult;

	public PayResult(String payResult) {
		this.payResult = payResult;
	}

	public String getPayResult() {
		return payResult;
	}
}
