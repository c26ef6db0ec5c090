package com.android.ruitong.boutiqueapplication;

/**
 * DownloadTaskManager 的下载回调，全部在主线程调用。
 */
public interface DownloadListener {

	/** 开始连接服务器 */
	void onDownloadStart();

	/** 下载进度，speed 为字节/秒；totalSize 总大于 0 */
	void onDownloadProgress(long finishedSize, long totalSize, long speed);

	/** 用户暂停 */
	void onDownloadPause();

	/** 任务被删除而停止 */
	void onDownloadStop();

	/** 网络或文件出错 */
	void onDownloadFail();

	/** 下载完成，filePath 为文件的完整路径 */
	void onDownloadFinish(String filePath);
}
