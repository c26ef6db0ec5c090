/*
 * Static helpers for network state and file downloads, plus an instance method that formats play
 * time. downloadFile reports to the caller's Handler: message 99 is sent on the calling thread
 * before the worker starts, and message 100 comes from the worker once the file is in place.
 */
package com.android.ruitong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 播放时间格式化、网络状态和文件下载。
 */
public class Utils {

	/**
	 * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public String stringForTime(int timeMs) {
		// Example: 3,725,000 ms is 3725 s, so hours is 1, minutes 2 and seconds 5, giving
		// "1:02:05".
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/** 是否有可用网络 */
	public static boolean isInternetAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** 当前网络是否为WiFi */
	public static boolean isInternetTypeWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null, which is treated as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * Downloads url to path on a worker thread. Sends what 99 (obj: the text to show while
	 * downloading) at once and what 100 when the file is complete; a failed download leaves no
	 * file and sends nothing more.
	 */
	public static void downloadFile(final String url, final String path, final Handler handler) {
		Message start = handler.obtainMessage(99, "正在下载...");
		handler.sendMessage(start);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				// Data is written to a .part file and renamed only after the stream ends, so this
				// method never leaves a half-written file at path.
				File part = new File(path + ".part");
				HttpURLConnection conn = null;
				try {
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					// Any final status other than 200 is a failure and goes to the catch below.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new java.io.IOException("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						// Closed in finally so the file and the stream are released even when the
						// copy fails midway.
						out.close();
						in.close();
					}
					// renameTo returns false instead of throwing; turning that into an exception
					// sends it to the same cleanup.
					if (!part.renameTo(file)) {
						throw new java.io.IOException("cannot write " + path);
					}
					handler.sendEmptyMessage(100);
				} catch (Exception e) {
					e.printStackTrace();
					// Removes the partial file. No message follows on failure, so after 99 the
					// caller hears nothing more.
					part.delete();
				} finally {
					if (conn != null) {
						// The connection is released whether the download worked or not.
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
