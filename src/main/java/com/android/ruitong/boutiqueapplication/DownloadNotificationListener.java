/*
 * Mirrors one download task's callbacks in a status-bar notification that is updated in place,
 * keyed by the hash of the task url. A single builder keeps the title and progress between
 * updates. Each callback sets the progress, icon, text and whether the notification is ongoing.
 * Stop cancels the notification, and finish attaches a tap intent that opens the installer for the
 * downloaded file.
 */
package com.android.ruitong.boutiqueapplication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 在通知栏显示一个任务的下载进度；下载完成后点击通知安装。
 */
public class DownloadNotificationListener implements DownloadListener {

	private static final String CHANNEL_ID = "apk_download";

	private final Context context;
	private final DownloadTask task;
	private final NotificationManager manager;
	private final NotificationCompat.Builder builder;
	private final int notifyId;

	public DownloadNotificationListener(Context context, DownloadTask task) {
		this.context = context.getApplicationContext();
		this.task = task;
		// Two tasks whose urls have the same hash would share, and overwrite, one notification.
		this.notifyId = task.getUrl().hashCode();
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist from API 26 on; creating a channel whose id already exists does not add a
		// second one, so every listener can make this call.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "应用下载", NotificationManager.IMPORTANCE_LOW));
		}
		builder = new NotificationCompat.Builder(this.context, CHANNEL_ID).setContentTitle(task.getTitle())
				.setOnlyAlertOnce(true);
	}

	private void show(int icon, String text, boolean ongoing) {
		builder.setSmallIcon(icon).setContentText(text).setOngoing(ongoing);
		manager.notify(notifyId, builder.build());
	}

	@Override
	public void onDownloadStart() {
		// Indeterminate bar while connecting, because the size is not known yet.
		builder.setProgress(100, 0, true);
		show(android.R.drawable.stat_sys_download, "正在连接...", true);
	}

	@Override
	public void onDownloadProgress(long finishedSize, long totalSize, long speed) {
		// 3,500,000 of 7,000,000 bytes gives 50; this depends on totalSize being above 0, as
		// DownloadListener states.
		int percent = (int) (finishedSize * 100 / totalSize);
		builder.setProgress(100, percent, false);
		show(android.R.drawable.stat_sys_download, percent + "%", true);
	}

	@Override
	public void onDownloadPause() {
		// A max of 0 removes the progress bar.
		builder.setProgress(0, 0, false);
		// Not ongoing, so the user can swipe away a paused entry.
		show(android.R.drawable.stat_sys_download_done, "已暂停", false);
	}

	@Override
	public void onDownloadStop() {
		manager.cancel(notifyId);
	}

	@Override
	public void onDownloadFail() {
		builder.setProgress(0, 0, false);
		show(android.R.drawable.stat_notify_error, "下载失败", false);
	}

	@Override
	public void onDownloadFinish(String filePath) {
		builder.setProgress(0, 0, false).setAutoCancel(true);
		Intent intent = DownloadOpenFile.openFile(filePath);
		// When the file is missing, the notification still shows, but tapping it opens nothing.
		if (intent != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		show(android.R.drawable.stat_sys_download_done, "下载完成，点击安装", false);
	}
}
