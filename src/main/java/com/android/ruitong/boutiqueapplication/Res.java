/*
 * Keeps the application context in a static holder so code without a context, such as
 * DownloadOpenFile, can reach it. The no-argument getInstance returns null until the overload
 * taking a context has run once.
 */
package com.android.ruitong.boutiqueapplication;

import android.content.Context;

/**
 * 保存应用的 Context 给下载模块里没有 Context 的地方（DownloadOpenFile）用。
 * 由 ApkDownLoadActivity 在创建时初始化。
 */
public class Res {

	private static Res instance;

	private final Context context;

	private Res(Context context) {
		this.context = context;
	}

	public static synchronized Res getInstance(Context context) {
		// The instance is replaced only when a different application context is given.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new Res(context.getApplicationContext());
		}
		return instance;
	}

	/** 已初始化的实例 */
	public static synchronized Res getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}
}
