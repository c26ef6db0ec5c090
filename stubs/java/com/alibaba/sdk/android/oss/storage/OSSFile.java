// Stand-in for the old Aliyun OSS Android SDK's OSSFile (upload of a local file only): sends
// PUT http://<bucket host>/<object key> with the file's bytes as body and the given content type;
// any answer other than 2xx, or no answer, is a failure.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSFile {

	private final OSSBucket bucket;
	private final String objectKey;
	private File file;
	private String contentType;

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	public void setUploadFilePath(String localPath, String contentType) throws FileNotFoundException {
		File f = new File(localPath);
		if (!f.isFile())
			throw new FileNotFoundException(localPath);
		this.file = f;
		this.contentType = contentType;
	}

	public void upload() throws OSSException {
		put(null);
	}

	public void uploadInBackground(final SaveCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					put(callback);
				} catch (OSSException e) {
					callback.onFailure(objectKey, e);
					return;
				}
				callback.onSuccess(objectKey);
			}
		}, "OSSUpload").start();
	}

	/**
	 * No Authorization header is set, so the PUT goes out unsigned, unlike the OSS SDK, which
	 * signs each request with the credentials it was configured with.
	 */
	private void put(SaveCallback progress) throws OSSException {
		HttpURLConnection conn = null;
		try {
			int total = (int) file.length();
			conn = (HttpURLConnection) new URL("http://" + bucket.host + "/" + objectKey).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int sent = 0;
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					sent += n;
					if (progress != null)
						progress.onProgress(objectKey, sent, total);
				}
			} finally {
				in.close();
			}
			out.close();
			int code = conn.getResponseCode();
			if (code / 100 != 2)
				throw new OSSException("upload of " + objectKey + " answered " + code, null);
		} catch (IOException | RuntimeException e) {
			throw new OSSException("upload of " + objectKey + " failed: " + e, e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
