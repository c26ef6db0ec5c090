/*
 * Page base that keeps the activity and stores what the subclass's initView returns as rootView.
 */
package com.ixnolia.bruinkidmusic.base;

import android.app.Activity;
import android.view.View;

/**
 * 内容:页面基类
 */
public abstract class BasePager {

	/** 上下文 */
	protected Activity activity;
	/** 四个页面的布局 */
	public View rootView;

	public BasePager(Activity activity) {
		this.activity = activity;
		// This runs before subclass field initializers, so initView must not depend on subclass
		// fields.
		rootView=initView();
	}


	/** 初始化布局 由子类实现，不同的子类实现不同的效果 */
	protected abstract View initView();
	/** 初始化数据 */
	public void initData() {

	}

}
