/*
 * Loading dialog built on SimpleProgressDialog; initText changes its message while it is shown.
 */
package com.android.ruitong.utils;

import android.content.Context;

import com.dalbedor.common.SimpleProgressDialog;

/**
 * 加载中的对话框：转圈加一行文字（即SimpleProgressDialog），返回键或点外部可取消
 */
public class CustomDialog extends SimpleProgressDialog {

	public CustomDialog(Context context, String text) {
		super(context, true, true, text, null);
	}

	public void initText(String text) {
		SetContentText(text);
	}
}
