// Stand-in for the old Aliyun OSS Android SDK's OSSBucket: a bucket name and the host serving it.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

	final String name;
	final String host;

	public OSSBucket(String name, String host) {
		this.name = name;
		this.host = host;
	}
}
