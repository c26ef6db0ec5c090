// Stand-in for xUtils 2's HttpRequest; callers only name its HttpMethod.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
