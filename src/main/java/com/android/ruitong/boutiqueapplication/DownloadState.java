/*
 * Lifecycle states of a download task; DownloadTaskManager stores them by name in its database.
 */
package com.android.ruitong.boutiqueapplication;

/**
 * 下载任务的状态。INITIALIZE：未开始或刚开始连接；DOWNLOADING：正在接收数据；
 * PAUSE：已暂停；FAILED：出错停止；FINISHED：文件已完整下载。
 */
public enum DownloadState {
	INITIALIZE, DOWNLOADING, PAUSE, FAILED, FINISHED
}
