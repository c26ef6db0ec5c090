/*
 * Uploads local files to OSS through one shared instance, either blocking with a true/false result
 * or in the background, reporting to the calling activity on its UI thread. Both upload methods
 * first write the padded user id, bucket name and server address into static fields of
 * Constants.Config, so those settings are shared and each call overwrites the last. They then
 * fetch the bucket and file from Constants.Config.ossService. passEnc separately encodes a
 * timestamp and id into one string.
 */
package com.obvivia;

import android.app.Activity;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSHelper {

	private static OSSHelper instance = null;

	String serverHost = System.getProperty("ruitong.ossHost", "203.0.113.10");
	String serverPort = "80";

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static OSSHelper getInstance() {
		if (instance == null) {
			instance = new OSSHelper();
		}
		return instance;
	}

	/***
	 * 参数加密算法：十六进制拼接后交换首尾字符
	 */
	public  String passEnc(Long ts, Long id) {

		// Example: ts=255, id=16 gives "ffLj10", which becomes "0fLj1f". Each hex part has at
		// least one digit, so rawStr has at least 4 chars and the substrings cannot fail. A null
		// argument throws on unboxing.
		String rawStr = Long.toHexString(ts) + "Lj" + Long.toHexString(id);
		String tStr = rawStr.substring(0, 1);
		int l = rawStr.length();
		String lStr = rawStr.substring(l - 1);
		String mStr = rawStr.substring(1, l - 1);
		return lStr + mStr + tStr;
	}

	/***
	 * URL 拼装
	 */
	private String buildUrl(String sHost, String sPort, String sSub) {
		return String.format("http://%s:%s/oss/front/%s", sHost, sPort, sSub);
	}

	/**
	 * Only a one-char value is padded: "7" becomes "07", while "12" and "123" are unchanged and
	 * null or "" are returned as is.
	 */
	private String padZero(String s) {
		if (s == null || "".equals(s))
			return s;
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

	/***
	 * OSS 上传文件
	 * 
	 * @param userId
	 *            userId
	 * @param bucketName
	 *            OSS 存储的目录
	 * @param localPath
	 *            本地路径
	 * @param ossObjectValue
	 *            远程路径+ 文件名
	 */
	public boolean ossUpLoadFile(String userId, String bucketName, String ossServerAddress, final Activity activity,
			String localPath, String ossObjectValue) {

		Constants.Config.ossUserId = padZero(userId);
		Constants.Config.BucketName = bucketName;
		Constants.Config.ossServerAddress = ossServerAddress;
		OSSBucket ossBucket = Constants.Config.ossService.getOssBucket(Constants.Config.BucketName);
		OSSFile ossFile = Constants.Config.ossService.getOssFile(ossBucket, ossObjectValue);
		// Any exception from setting the path or uploading is printed and turned into false, so
		// callers cannot tell the causes apart.
		try {
			ossFile.setUploadFilePath(localPath, "file");
			ossFile.upload();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/***
	 * OSS异步上传文件
	 * 
	 * @param userId
	 *            userId
	 * @param bucketName
	 *            OSS 存储的目录
	 * @param localPath
	 *            本地路径
	 * @param ossObjectValue
	 *            远程路径+ 文件名
	 */
	public void ossUpLoadFileInBackground(String userId, String bucketName, String ossServerAddress,
			final Activity activity, String localPath, String ossObjectValue) {

		Constants.Config.ossUserId = padZero(userId);
		Constants.Config.BucketName = bucketName;
		Constants.Config.ossServerAddress = ossServerAddress;
		OSSBucket ossBucket = Constants.Config.ossService.getOssBucket(Constants.Config.BucketName);
		OSSFile ossFile = Constants.Config.ossService.getOssFile(ossBucket, ossObjectValue);
		try {
			ossFile.setUploadFilePath(localPath, "file");
			// Progress is ignored. Success and failure are posted to the UI thread and reach the
			// activity only if it implements ossUpLoadInterface; otherwise the result is dropped.
			ossFile.uploadInBackground(new SaveCallback() {

				@Override
				public void onProgress(String objectKey, int byteCount, int totalSize) {
				}

				@Override
				public void onFailure(String objectKey, OSSException e) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (activity instanceof ossUpLoadInterface) {
								((ossUpLoadInterface) activity).onUploadFailure();
							}
						}
					});
				}

				@Override
				public void onSuccess(String objectKey) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (activity instanceof ossUpLoadInterface) {
								((ossUpLoadInterface) activity).onUploadSuccess();
							}
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// A setup exception is reported like an upload failure, through the same UI-thread
			// route.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (activity instanceof ossUpLoadInterface) {
						((ossUpLoadInterface) activity).onUploadFailure();
					}
				}
			});
		}
	}

	/**
	 * Implemented by the activity passed to ossUpLoadFileInBackground to receive the result.
	 */
	public interface ossUpLoadInterface {

		public void onUploadSuccess();

		public void onUploadFailure();
	}

}
