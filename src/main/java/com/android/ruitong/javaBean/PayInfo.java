package com.android.ruitong.javaBean;

/**
 * 支付信息 (alipay / wxpay): ali is the Alipay order string, the others the WeChat pay request;
 * out_trade_no is the order checked afterwards.
 */
public class PayInfo {
	private String ali;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;
	private String out_trade_no;

	public String getAli() {
		return ali;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}
}
