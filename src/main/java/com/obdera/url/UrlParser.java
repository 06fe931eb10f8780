/*
 * Splits a download address into the parts a DownloadInfo holds: the scheme and host as the name,
 * the path as the url, and the query parameters as extras. parse calls the other three helpers in
 * turn, each of which catches its own exceptions and returns an empty result instead.
 */
package com.obdera.url;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.download.core.DownloadInfo;
import com.obdera.net.http.HeldKeysWeakHashMap;
import com.obdera.net.util.UrlCodec;

import java.util.Set;
import java.util.WeakHashMap;

/**
 * url解析器
 */
public class UrlParser {

	/**
	 * @param url
	 *            下载地址
	 * @return 下载信息
	 */
	public static DownloadInfo parse(final String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		DownloadInfo downloadInfo = new DownloadInfo();
		String baseUrl = UrlParser.buildBaseUrl(url);
		String baseName = UrlCodec.encode(baseUrl);
		downloadInfo.setName(baseName);

		String path = UrlParser.buildPath(url, baseUrl);
		String encode = UrlCodec.encode(path);
		downloadInfo.setUrl(encode);

		WeakHashMap<String, Object> extras = new HeldKeysWeakHashMap();
		WeakHashMap<String, Object> queryParams = UrlParser
				.parseQueryParams(url);
		extras.putAll(queryParams);
		downloadInfo.setExtras(extras);

		return downloadInfo;
	}

	/**
	 * @param url
	 *            下载地址
	 * @return 请求的base地址
	 */
	public static String buildBaseUrl(String url) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(url)) {
			try {
				Uri uri = Uri.parse(url);
				String authority = uri.getAuthority();
				if (!TextUtils.isEmpty(authority)) {
					sb.append(url.substring(0, url.indexOf(authority)));
					sb.append(authority);
					sb.append("/");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * @param url
	 *            下载地址
	 * @param baseUrl
	 *            base地址
	 * @return 请求地址的path
	 */
	public static String buildPath(String url, String baseUrl) {
		StringBuilder sb = new StringBuilder();
		// The path is taken only when the url begins with the base, so a url without an authority,
		// which gives an empty base, gets an empty path.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(baseUrl)
				&& url.startsWith(baseUrl)) {
			try {
				Uri uri = Uri.parse(url);
				String path = uri.getPath();
				if (!TextUtils.isEmpty(path)) {
					// Uri.getPath keeps the leading slash, and it is dropped here because the base
					// already ends in one.
					if (path.startsWith("/")) {
						sb.append(path.substring(1));
					} else {
						sb.append(path);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * @param url
	 *            下载地址
	 * @return querys
	 */
	public static WeakHashMap<String, Object> parseQueryParams(String url) {
		WeakHashMap<String, Object> stringUrlQueryMap = new HeldKeysWeakHashMap();
		if (!TextUtils.isEmpty(url)) {
			try {
				Uri uri = Uri.parse(url);
				// getQueryParameterNames throws for an opaque uri such as mailto:, and the empty
				// catch turns that into an empty map. A repeated name keeps only its first decoded
				// value.
				Set<String> names = uri.getQueryParameterNames();
				if (names != null && !names.isEmpty()) {
					for (String name : names) {
						stringUrlQueryMap.put(name, uri.getQueryParameter(name));
					}
				}
			} catch (Exception e) {
			}
		}
		return stringUrlQueryMap;
	}

}
