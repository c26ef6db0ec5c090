package com.android.ruitong.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.android.ruitong.R;

/**
 * 加载中的对话框：转圈加一行文字
 */
public class CustomDialog extends Dialog {

	private TextView textView;

	public CustomDialog(Context context, String text) {
		super(context, R.style.Dialog);
		setContentView(R.layout.layout_loading_dialog);
		textView = (TextView) findViewById(R.id.tv_text_loadingDlg);
		initText(text);
	}

	public void initText(String text) {
		textView.setText(text);
	}
}
