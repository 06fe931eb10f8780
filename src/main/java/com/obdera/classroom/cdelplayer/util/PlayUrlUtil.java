/*
 * Rewrites media play addresses between the rtsp "real" host, the http "res" and "mobile" hosts,
 * and the "v" host on port 8080. It also appends session, time and message parameters for mobile
 * playback. Each converter tests prefixes in a fixed order and rewrites only the first match. A
 * bare path is joined to the target base. isExpired compares a date string against the current
 * clock.
 */
package com.obdera.classroom.cdelplayer.util;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlayUrlUtil {

	public static final String HTTP_RES_PREFIX = "http://res";
	public static final String HTTP_MOBILE_PREFIX = "http://mobile";
	public static final String RTSP_REAL_PREFIX = "rtsp://real";

	public static final String HTTP_RES_BASE = "http://res.media.example";
	public static final String HTTP_MOBILE_BASE = "http://mobile.media.example";
	public static final String RTSP_REAL_BASE = "rtsp://real.media.example";
	public static final String HTTP_V_BASE = "http://v.media.example:8080";

	/**
	 * Any string starting with "http" or "rtsp" passes, including "https".
	 */
	public static boolean isHttpOrRtsp(String url) {
		return url != null
				&& url != ""
				&& (url.startsWith("http") || url.startsWith("rtsp"));
	}

	public static String httpToRtsp(String path) {
		return path.replaceAll("http", "rtsp").replaceAll(":8080", "");
	}

	public static String toRtspUrl(String playUrl) {
		String url = playUrl;
		if (url.startsWith("rtsp")) {
			return url;
		} else if (url.startsWith("http://res")) {
			return url.replaceFirst(HTTP_RES_PREFIX, RTSP_REAL_PREFIX);
		} else if (url.startsWith("http://mobile")) {
			return url.replaceFirst(HTTP_MOBILE_PREFIX, RTSP_REAL_PREFIX);
		} else if (url.startsWith("http://v")) {
			return url.replaceFirst(HTTP_V_BASE, RTSP_REAL_BASE);
		} else if (url.startsWith("/")) {
			url = RTSP_REAL_BASE + url;
		} else {
			url = RTSP_REAL_BASE + "/" + url;
		}
		return url;
	}

	public static String toMobileUrl(String url, String sid) {
		String tempUrl = "";
		// A null or empty url yields "" instead of an exception.
		if (!StringUtil.isNotEmpty(url)) {
			return "";
		} else {
			if (url.startsWith("rtsp://real")) {
				tempUrl = url.replaceFirst(RTSP_REAL_PREFIX,
						HTTP_MOBILE_PREFIX);
			} else if (url.startsWith("http://res")) {
				tempUrl = url.replaceFirst(HTTP_RES_PREFIX,
						HTTP_MOBILE_PREFIX);
			} else if (url.startsWith("http://v")) {
				tempUrl = url.replaceFirst(HTTP_V_BASE, HTTP_MOBILE_BASE);
			} else if (url.startsWith("/")) {
				tempUrl = HTTP_MOBILE_BASE + url;
			} else {
				tempUrl = HTTP_MOBILE_BASE + "/" + url;
			}
			// sid is joined with "&" if the URL already has a query, and with "?" otherwise.
			if (StringUtil.isNotEmpty(sid)) {
				if (tempUrl.contains("?")) {
					tempUrl += "&sid=" + sid;
				} else {
					tempUrl += "?sid=" + sid;
				}
			}
		}
		return tempUrl;
	}

	public static String toResUrl(String playUrl) {
		String url = playUrl;
		// Any http address other than the "v" host is returned as it is.
		if (url.startsWith("http")) {
			if (url.startsWith("http://v")) {
				url = url.replaceFirst(HTTP_V_BASE, HTTP_RES_BASE);
			}
			return url;
		} else if (url.startsWith("rtsp://real")) {
			return url.replaceFirst(RTSP_REAL_PREFIX, HTTP_RES_PREFIX);
		} else if (url.startsWith("/")) {
			url = HTTP_RES_BASE + url;
		} else {
			url = HTTP_RES_BASE + "/" + url;
		}
		return url;

	}

	public static boolean isExpired(String canPlayTime) {
		boolean expired = true;
		if (StringUtil.isNotEmpty(canPlayTime)) {
			long curTime = System.currentTimeMillis();
			// The string format is whatever DateUtil.parseDate accepts. An expiry equal to the
			// current millisecond still counts as playable, and an empty string counts as expired.
			long expiredTime = DateUtil.parseDate(canPlayTime).getTime();
			if (expiredTime >= curTime) {
				expired = false;
			}
		}
		return expired;
	}

	public static String toMobilePlayUrl(String playUrl, String sid,
			String msg, String curTime) {
		String tempUrl = "";
		if (!StringUtil.isNotEmpty(playUrl)) {
			return "";
		} else {
			if (playUrl.startsWith("rtsp://real")) {
				tempUrl = playUrl.replaceFirst(RTSP_REAL_PREFIX, HTTP_MOBILE_PREFIX);
			} else if (playUrl.startsWith("http://res")) {
				tempUrl = playUrl.replaceFirst(HTTP_RES_PREFIX, HTTP_MOBILE_PREFIX);
			} else if (playUrl.startsWith("http://v")) {
				tempUrl = playUrl.replaceFirst(HTTP_V_BASE, HTTP_MOBILE_BASE);
			} else if (playUrl.startsWith("/")) {
				tempUrl = HTTP_MOBILE_BASE + playUrl;
			} else if (!playUrl.startsWith("http://")) {
				tempUrl = HTTP_MOBILE_BASE + "/" + playUrl;
			} else {
				tempUrl = playUrl;
			}
			try {
				// The time is URL-encoded, so characters such as spaces survive in the query; if
				// encoding fails, the raw value is used. sid and msg are appended without
				// encoding.
				curTime = URLEncoder.encode(curTime, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (tempUrl.contains("?")) {
				tempUrl += "&sid=" + sid + "&time=" + curTime + "&msg=" + msg;
			} else {
				tempUrl += "?sid=" + sid + "&time=" + curTime + "&msg=" + msg;
			}
			Logger.info("PlayUrlUtil", "url======" + tempUrl);
		}
		return tempUrl;
	}
}
