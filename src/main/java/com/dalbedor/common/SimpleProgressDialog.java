/*
 * A loading dialog with the dialog_with_alpha style whose text is set at construction and can be
 * changed later through SetContentText.
 */
package com.dalbedor.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.comproject.R;

/**
 * 等待加载对话框：转圈进度条加一行文字
 */
public class SimpleProgressDialog extends Dialog {

	// 提示文字
	private TextView tv_text;

	/**
	 * @param cancelable
	 *            返回键能否取消
	 * @param canceledOnTouchOutside
	 *            点击对话框外部能否取消
	 * @param text
	 *            提示文字
	 * @param data
	 *            调用方附带的数据（目前都传null），对话框不使用
	 */
	public SimpleProgressDialog(Context context, boolean cancelable,
			boolean canceledOnTouchOutside, CharSequence text, Object data) {
		super(context, R.style.dialog_with_alpha);
		// The layout must be set before findViewById, otherwise tv_text stays null and the
		// SetContentText call below throws.
		setContentView(R.layout.layout_loading_dialog);
		tv_text = (TextView) findViewById(R.id.tv_text_loadingDlg);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		SetContentText(text);
	}

	/**
	 * 更新提示文字
	 */
	public void SetContentText(CharSequence text) {
		tv_text.setText(text);
	}
}
