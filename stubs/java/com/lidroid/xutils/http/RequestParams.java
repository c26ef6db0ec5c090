// Stand-in for xUtils 2's RequestParams: the text parameters of an HttpUtils request, as a form
// body (or the query string of a GET) in UTF-8.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder query = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The parameters as name=value&... */
	public String getQueryString() {
		return query.toString();
	}
}
