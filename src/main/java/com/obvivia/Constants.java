package com.obvivia;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;

public class Constants {

	/***
	 * OSS 配置：OSSHelper 每次上传前写入用户、bucket 和 STS 地址；bucket "b" 的文件存在
	 * http://b.oss.example/<object key>
	 */
	public static class Config {

		public static String ossUserId;

		public static String BucketName;

		public static String ossServerAddress;

		public static OSSService ossService = OSSServiceProvider.getService();

		static {
			ossService.setGlobalDefaultHostId("oss.example");
		}
	}
}
