// Stand-in for the old Aliyun OSS Android SDK's OSSBucket: the host serving a bucket.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

	final String host;

	public OSSBucket(String host) {
		this.host = host;
	}
}
