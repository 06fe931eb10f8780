/*
 * Fetches HTTP GET response bodies as strings, either through HttpURLConnection in getRequest or
 * through Apache HttpClient with an explicit Host header in getWithHost. The methods with params
 * build a query string and pass it to one of these two. Failures return "" or short error text
 * instead of throwing. Both request methods share the per-instance retryCount, which limits
 * recursion on IOException.
 */
package com.obdera.download.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
	private static final String TAG = "f";

	private static final int CONNECT_TIMEOUT_MS = 10000; // Milliseconds
	private static final int READ_TIMEOUT_MS = 10000; // Milliseconds
	private static final String RETRY_MESSAGE_FORMAT = "第%d次请求:%s";
	private static final int MAX_RETRIES = 1;
	/**
	 * Per instance; counts the retries in progress and is restored when a retry returns. While
	 * it is at MAX_RETRIES, calls on this instance return "".
	 */
	private int retryCount = 0;

	/**
	 * 通过Get方式获取HTTP服务器数据
	 * 
	 * @param url
	 *            url
	 * @return 应答字符串
	 */
	public String getRequest(String url) {
		// With MAX_RETRIES set to 1, the recursive call made after an IOException sees retryCount
		// 1 and returns "" at once, so a failure costs one attempt.
		if (retryCount >= MAX_RETRIES) {
			return "";
		}
		String result = "";
		if (url == null) {
			return "";
		}
		try {
			URL urlObject = new URL(url.toString());
			HttpURLConnection urlConnection = (HttpURLConnection) urlObject.openConnection();
			urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			urlConnection.setReadTimeout(READ_TIMEOUT_MS);
			// Decodes the body as UTF-8 and appends "\n" after each line. For example, the body
			// "a\r\nb" becomes "a\nb\n". An HTTP error status makes getInputStream throw
			// IOException, which ends in "".
			BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
			StringBuffer stringBuffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				stringBuffer.append(line);
				stringBuffer.append("\n");
			}
			result = stringBuffer.toString();
		} catch (MalformedURLException e) {
			if (url == null) {
				return TAG + ":getRequest()," + "参数url为null!";
			}
			// A malformed URL returns TAG followed by the exception text rather than "", so
			// callers get a non-empty string.
			return TAG + ":" + e.toString();
		} catch (IOException e) {
			// The increment before the call and the decrement after it put retryCount back to its
			// earlier value once the retry returns.
			retryCount++;
			String retried = getRequest(url);
			retryCount--;
			return retried;
		}
		return result;
	}

	/**
	 * HTTP服务端通过Get获取数据
	 * 
	 * @param url
	 * @param params
	 */
	public String getWithParams(String url, Map<String, String> params) {
		String paramsUrl = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			paramsUrl += "&" + key + "=" + value;
		}
		paramsUrl = url + paramsUrl.replaceFirst("&", "?");
		// Only spaces are encoded, across the whole URL. Other characters in keys and values are
		// sent as they are.
		paramsUrl = paramsUrl.replaceAll(" ", "%20");
		return getRequest(paramsUrl);
	}

	/**
	 * HTTP服务端通过Get获取数据(指定Host)
	 * 
	 * @param url
	 * @param host
	 * @param params
	 */
	public String getWithParamsAndHost(String url, String host,
			Map<String, String> params) {
		String paramsUrl = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			paramsUrl += "&" + key + "=" + value;
		}
		paramsUrl = url + paramsUrl.replaceFirst("&", "?");
		paramsUrl = paramsUrl.replaceAll(" ", "%20");
		// Uses the same query building as getWithParams, then sends through getWithHost so that
		// the Host header applies.
		return getWithHost(paramsUrl, host);
	}

	/**
	 * 通过Get方式获取HTTP服务器数据
	 * 
	 * @param url
	 *            url
	 * @return 应答字符串
	 */
	public String getWithHost(String url, String host) {
		if (retryCount >= MAX_RETRIES) {
			return "";
		}
		if (url == null) {
			return "";
		}
		// Each call creates its own client with 10-second connect and read timeouts.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				CONNECT_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT_MS);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpGet request = new HttpGet(url);
		// The Host header replaces the host taken from the URL, so the request goes to the URL's
		// address under the given host name.
		request.addHeader("Host", host);
		try {
			HttpResponse response = client.execute(request);
			// Any status other than 200, including other 2xx codes, aborts the request and returns
			// "".
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The whole body is read into a string here, before the finally block shuts the
				// connection manager down.
				String result = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				return result;
			} else {
				request.abort();
				return "";
			}
		} catch (IOException e) {
			// Counted only on failure, so the recursive call returns "" at once with MAX_RETRIES = 1.
			retryCount++;
			String retried = getWithHost(url, host);
			retryCount--;
			return retried;
		} finally {
			// Also runs after a recursive retry, so the outer client is shut down only after the
			// inner call returns.
			client.getConnectionManager().shutdown();
		}
	}
}
