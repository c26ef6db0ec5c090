package com.android.ruitong.javaBean;

/**
 * 金币记录 (coinlog): source label, amount, unix time in seconds.
 */
public class CoinDetail {
	private String type;
	private String value;
	private String time;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getTime() {
		return time;
	}
}
