/*
 * Sends GET and POST requests through one shared Apache HttpClient and returns the response body
 * as UTF-8 text. getInstance creates the singleton and the client on first use. The request
 * methods use that static client, so getInstance or InitHttpClient must run first. Only status 200
 * counts as success; any other status or transport error ends in an exception, and a failed host
 * connection becomes a fixed Chinese message asking the user to check the network.
 */
package com.dalbedor.utils;

import android.util.Log;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static HttpUtils instance;
	/**
	 * Shared by every instance; each InitHttpClient call replaces it.
	 */
	private static HttpClient httpClient = null;

	public static HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
			InitHttpClient();
		}
		return instance;
	}

	/**
	 * Calling this again swaps in a fresh client for all later requests; both timeouts are in
	 * milliseconds.
	 */
	public static void InitHttpClient() {

		BasicHttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);// 连接超时
		HttpConnectionParams.setSoTimeout(httpParams, 15000);// socket超时

		HttpConnectionParams.setSocketBufferSize(httpParams, 1024);// socket的缓存大小
		HttpClientParams.setRedirecting(httpParams, true);// 设置是否重定向

		HttpProtocolParams
				.setUserAgent(
						httpParams,
						"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");// 设置userAgent

		httpClient = new DefaultHttpClient(httpParams);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * 发送Get
	 * 
	 * @param methodName
	 * @param params
	 *            参数键值对
	 * @throws Exception
	 */
	public synchronized String sentGet(String methodName, Map params)
			throws Exception {
		// Synchronized, so requests made through the same instance run one after another.
		String paramterAppend = "";

		// Each entry becomes "&key=value". Only the value is URL-encoded as UTF-8, and keys are
		// appended as they are. A null map throws NullPointerException.
		for (Object entryObject : params.entrySet()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) entryObject;
			Object key = entry.getKey();
			Object value = entry.getValue();
			String str = "&" + key + "="
					+ URLEncoder.encode(String.valueOf(value), "utf-8");
			paramterAppend += str;
		}

		if (!paramterAppend.equals("")) {
			// The first "&" becomes "?". Example: {a=1, b="x y"} builds "&a=1&b=x+y", so the URL
			// gets "?a=1&b=x+y". An empty map leaves methodName unchanged.
			methodName += paramterAppend.replaceFirst("&", "?");
		}

		HttpGet httpGet = new HttpGet(methodName);
		String strResult = "";

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity(),
						"utf-8");
				Log.v("strResult", strResult);
			} else {
				// 请求失败
				throw new Exception("Error Response: "
						+ httpResponse.getStatusLine().toString());
			}
		} catch (HttpHostConnectException e) {
			// A refused host connection is reported with a user-facing message, and the original
			// exception is dropped.
			throw new Exception("网络连接失败，请检查网络后再试！");
		} catch (Exception e) {
			// This also catches the non-200 exception thrown above and rethrows it unchanged after
			// printing it.
			e.printStackTrace();
			throw e;
		}

		return strResult;

	}

	/**
	 * Post方式发送数据
	 * 
	 * @param methodName
	 * @param params
	 *            参数列表。若无参数可以设置为null
	 * @return 返回结果
	 * @throws Exception
	 */
	public synchronized String sentPost(String methodName,
			List<NameValuePair> params) throws Exception {
		try {
			HttpPost httpPost = new HttpPost(methodName);
			String strResult = "";
			// With null or empty params no entity is set, so the POST is sent without a body.
			if (params != null && params.size() > 0) {
				Log.e("strResult", "1");
				// Parameters go out as a form-encoded body in UTF-8.
				httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				Log.e("strResult", "5");
			}

			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.e("strResult", "4");
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Log.e("strResult", "2");
				strResult = EntityUtils.toString(httpResponse.getEntity(),
						"utf-8");
				Log.e("strResult", strResult);
			} else {
				Log.e("strResult", httpResponse.getStatusLine().toString());
				throw new Exception("Error Response: "
						+ httpResponse.getStatusLine().toString());
			}
			return strResult;

		} catch (HttpHostConnectException e) {
			Log.e("strResult", "网络连接失败，请检查网络后再试！");
			throw new Exception("网络连接失败，请检查网络后再试！");
		} catch (Exception e) {
			// As in sentGet, this also catches and rethrows the non-200 exception from the try
			// block.
			Log.e("strResult", "3");
			e.printStackTrace();
			throw e;
		}

	}

}
