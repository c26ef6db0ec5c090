// Stand-in for the old Aliyun OSS Android SDK's OSSException: an upload that failed.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

	public OSSException(String message, Throwable cause) {
		super(message, cause);
	}
}
