package com.dalbedor.common;

import android.view.View;

/**
 * 自定义对话框内容，DialogUtils把GetContentView返回的控件放进AlertDialog
 */
public interface SelfAlterDiolagView {

	/**
	 * @return 对话框的内容控件
	 */
	View GetContentView();
}
