/*
 * Plain holder for four int values, coin, can_get_coin, sign_days and sign_status, that stay 0
 * until their setters are called. There is no JSON constructor, so whoever builds one must copy
 * each value in.
 */
package com.android.ruitong.javaBean;

import java.io.Serializable;

public class Coin implements Serializable{
	private int coin;
	private int can_get_coin;
	private int sign_days;
	private int sign_status;

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getCoin() {
		return coin;
	}


	public void setSign_days(int sign_days) {
		this.sign_days = sign_days;
	}

	public int getSign_days() {
		return sign_days;
	}

	public void setSign_status(int sign_status) {
		this.sign_status = sign_status;
	}

	public int getSign_status() {
		return sign_status;
	}

	public void setCan_get_coin(int can_get_coin) {
		this.can_get_coin = can_get_coin;
	}

	public int getCan_get_coin() {
		return can_get_coin;
	}


}
