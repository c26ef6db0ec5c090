// Stand-in for the old Aliyun OSS Android SDK's OSSService: hands out buckets and files. A bucket
// "b" lives at http://b.<global default host id>/ (e.g. storyapp-img.oss.example).
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {

	private String hostId;

	public void setGlobalDefaultHostId(String hostId) {
		this.hostId = hostId;
	}

	public OSSBucket getOssBucket(String bucketName) {
		return new OSSBucket(bucketName + "." + hostId);
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(bucket, objectKey);
	}
}
