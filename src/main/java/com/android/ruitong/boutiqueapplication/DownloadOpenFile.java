/*
 * Builds the intent that hands a downloaded apk to the system installer, or returns null when the
 * path is not an existing regular file.
 */
package com.android.ruitong.boutiqueapplication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 打开（安装）下载好的 apk。
 */
public class DownloadOpenFile {

	/**
	 * 返回用安装程序打开该文件的 ACTION_VIEW Intent；文件不存在时返回 null。
	 * Android 7.0 起通过 FileProvider（授权名 包名.fileprovider）给出 content:// 地址。
	 */
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Lets the intent start from a context that is not an activity, such as a notification's
		// PendingIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			// Depends on Res.getInstance(Context) having run earlier; until then the no-argument
			// getInstance returns null.
			Context context = Res.getInstance().getContext();
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			// Lets the installer read the content uri it receives.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}
}
