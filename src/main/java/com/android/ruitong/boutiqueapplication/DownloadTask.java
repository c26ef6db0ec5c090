/*
 * Holds one download's fixed description and its changing progress. DownloadTaskManager keys tasks
 * by url, updates the counters and state on the main thread, and saves them to SQLite. Only fields
 * with setters change after construction; url, path, file name, title, thumbnail and description
 * stay as constructed.
 */
package com.android.ruitong.boutiqueapplication;

/**
 * 一个应用的下载任务，以 url 区分。文件保存为 filePath/fileName。
 */
public class DownloadTask {

	private String url;
	private String filePath;
	private String fileName;
	private String title;
	private String thumbnail;
	private String description;
	private String date;
	/**
	 * Starts as an empty string, but a task loaded from the database takes whatever its app_id
	 * column holds.
	 */
	private String appId = "";
	private String appPackage;
	/**
	 * 0 until a size is known; the manager's callbacks report at least 1.
	 */
	private long totalSize;
	private long finishedSize;
	private long downLoadCount;
	/**
	 * The manager derives this as finishedSize*100/totalSize, so 250 of 1000 bytes gives 25. It is
	 * not saved in the database but recomputed on load.
	 */
	private int percent;
	/**
	 * Bytes per second from the latest progress report; final events set it to 0.
	 */
	private long speed;
	/**
	 * New tasks start as INITIALIZE, and the manager resets to it on every launch.
	 */
	private DownloadState downloadState = DownloadState.INITIALIZE;

	public DownloadTask(String url, String filePath, String fileName, String title, String thumbnail,
			String description) {
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.title = title;
		this.thumbnail = thumbnail;
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getFinishedSize() {
		return finishedSize;
	}

	public void setFinishedSize(long finishedSize) {
		this.finishedSize = finishedSize;
	}

	public long getDownLoadCount() {
		return downLoadCount;
	}

	public void setDownLoadCount(long downLoadCount) {
		this.downLoadCount = downLoadCount;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}
}
