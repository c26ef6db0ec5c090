// Stand-in for the old Aliyun OSS Android SDK's OSSServiceProvider (not served by any registry).
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {

	private static final OSSService SERVICE = new OSSService();

	public static OSSService getService() {
		return SERVICE;
	}
}
