// Stand-in for xUtils 2's RequestParams: body parameters (text or files) of an HttpUtils request.
// Text only: a form body (or the query string of a GET); with a file: multipart/form-data.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final String charset;
	private final String boundary = "----xutils" + System.nanoTime();
	/** name, then a String or a File, in the order added. */
	private final List<Object[]> params = new ArrayList<Object[]>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		params.add(new Object[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		params.add(new Object[] { name, file });
	}

	private boolean hasFile() {
		for (Object[] p : params)
			if (p[1] instanceof File)
				return true;
		return false;
	}

	/** The text parameters as name=value&... in the params' charset. */
	public String getQueryString() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : params) {
			if (!(p[1] instanceof String))
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode((String) p[0], charset)).append('=')
					.append(URLEncoder.encode((String) p[1], charset));
		}
		return sb.toString();
	}

	public String getContentType() {
		return hasFile() ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=" + charset;
	}

	public byte[] getBody() throws IOException {
		if (!hasFile())
			return getQueryString().getBytes(charset);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] p : params) {
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (p[1] instanceof File) {
				File f = (File) p[1];
				head.append("; filename=\"").append(f.getName()).append("\"\r\n")
						.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes(charset));
				InputStream in = new FileInputStream(f);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
				} finally {
					in.close();
				}
			} else {
				head.append("\r\n\r\n").append(p[1]);
				out.write(head.toString().getBytes(charset));
			}
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
		return out.toByteArray();
	}
}
