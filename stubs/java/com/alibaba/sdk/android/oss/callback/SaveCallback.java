// Stand-in for the old Aliyun OSS Android SDK's SaveCallback (called on the upload's own thread).
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {

	void onProgress(String objectKey, int byteCount, int totalSize);

	void onFailure(String objectKey, OSSException e);

	void onSuccess(String objectKey);
}
