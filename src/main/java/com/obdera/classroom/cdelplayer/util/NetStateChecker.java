/*
 * Checks whether a server answers over HTTP, on a background thread that the constructor starts,
 * so creating an instance is itself the trigger. The result goes to one of two abstract callbacks
 * that subclasses implement. One of them runs per instance, and it runs on that worker thread, not
 * on the thread that created the object.
 */
package com.obdera.classroom.cdelplayer.util;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查客户端与服务器之间的网络连接是否正常
 */
public abstract class NetStateChecker {

	private String logTag = "CheckNetState";

	/**
	 * server is turned into a URL by StringUtil.toUrl. If server is empty, no request is made, and
	 * onNetworkUnavailable is called.
	 */
	public NetStateChecker(final String server) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.info(logTag, "start check net");

				int state = 0;
				HttpURLConnection conn = null;
				// 定义是否为"网络通畅"状态
				boolean isNormal = false;

				try {
					if (StringUtil.isNotEmpty(server)) {
						String urlString = StringUtil.toUrl(server);
						URL url = new URL(urlString);

						// 请求服务器
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(4000);
						conn.setReadTimeout(1000);
						conn.setDoInput(true);
						// A HEAD request fetches only the status, with a 4 second connect limit
						// and a 1 second read limit.
						conn.setRequestMethod("HEAD");
						conn.setRequestProperty("Content-Type", "text/html");
						conn.setRequestProperty("Accept-Charset", "utf-8");
						conn.setRequestProperty("contentType", "utf-8");
						// 获取请求连接状态码
						state = conn.getResponseCode();

						// 自定义"网络通畅"状态，200至399均为"网络通畅"
						isNormal = state >= 200 && state < 400 ? true : false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error(logTag, "Network-error");
				} finally {
					// This runs even after an exception. Status 200 to 399 counts as reachable:
					// 302 passes, while 404 fails, and so does 0, left when no response arrived.
					Logger.info(logTag, "check ip 地址 url:" + server + " state:" + state);
					// 判断当前网络连接状态
					if (isNormal) {
						// 网络连接正常
						onNetworkConnected();
					} else {
						// 网络连接不通畅
						onNetworkUnavailable();
					}

					// The connection is closed only after the callback returns.
					if (conn != null) {
						conn.disconnect();
					}

				}
			}
		}).start();

	}

	/**
	 * 当网络不通畅
	 */
	protected abstract void onNetworkUnavailable();

	/**
	 * 当网络正常
	 */
	protected abstract void onNetworkConnected();

}
