/*
 * Turns course media addresses into playable or downloadable URLs. Prefix checks move relative
 * paths and addresses on the v host onto the res, mobile or rtsp real hosts. A session id, time,
 * msg or random query parameter is then appended with ? or &, depending on whether a query already
 * exists. The CwareInfo helpers choose among zip, plain and HD audio or video addresses, and the
 * resolve variants fall back from zip to plain and from HD to normal. getPlayUrl reads a
 * download-URL preference to pick plain-only or zip-first lookups. Media type 1 means audio and 0
 * video; any other value yields an empty string.
 */
package com.obdera.classroom.cwarepackage.util;

import com.obdera.classroom.cwarepackage.CwareInfo;
import com.obdera.classroom.cwarepackage.DownloadPreferences;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.Random;

public class PlayUrlUtil {

	public static final String RES_HOST = "http://res.media.example";
	public static final String MOBILE_HOST = "http://mobile.media.example";
	public static final String RTSP_REAL_HOST = "rtsp://real.media.example";
	public static final String DOWN_HOST = "http://down.media.example";
	public static final String RES_PREFIX = "http://res";
	public static final String MOBILE_PREFIX = "http://mobile";
	public static final String RTSP_REAL_PREFIX = "rtsp://real";

	/**
	 * V_HOST includes the port, so replaceFirst leaves a v-host address without :8080 unchanged.
	 */
	public static final String V_HOST = "http://v.media.example:8080";

	public static boolean isHttpOrRtsp(String url) {
		// Any string starting with http or rtsp passes, https included.
		return url != null && url != "" && (url.startsWith("http") || url.startsWith("rtsp"));
	}

	public static String httpToRtsp(String url) {
		String rtsp = url.replaceAll("http", "rtsp");
		rtsp = rtsp.replaceAll(":8080", "");
		return rtsp;
	}

	public static String toRealRtspUrl(String url) {
		// Order matters: rtsp passes through, then res, mobile and v hosts are mapped; anything
		// else is treated as a path on the rtsp real host, with one slash between.
		if (url.startsWith("rtsp"))
			return url;
		else if (url.startsWith(RES_PREFIX))
			return url.replaceFirst(RES_PREFIX, RTSP_REAL_PREFIX);
		else if (url.startsWith(MOBILE_PREFIX))
			return url.replaceFirst(MOBILE_PREFIX, RTSP_REAL_PREFIX);
		else if (url.startsWith("http://v"))
			return url.replaceFirst(V_HOST, RTSP_REAL_HOST);
		else if (url.startsWith("/")) {
			return RTSP_REAL_HOST + url;
		} else {
			return RTSP_REAL_HOST + "/" + url;
		}
	}

	public static String toMobileUrl(String url, String sid) {
		String play = "";
		if (StringUtil.isNotEmpty(url)) {
			if (url.startsWith(RTSP_REAL_PREFIX))
				play = url.replaceFirst(RTSP_REAL_PREFIX, MOBILE_PREFIX);
			else if (url.startsWith(RES_PREFIX))
				play = url.replaceFirst(RES_PREFIX, MOBILE_PREFIX);
			else if (url.startsWith("http://v"))
				play = url.replaceFirst(V_HOST, MOBILE_HOST);
			else if (url.startsWith("/")) {
				play = MOBILE_HOST + url;
			} else {
				play = MOBILE_HOST + "/" + url;
			}

			if (StringUtil.isNotEmpty(sid)) {
				if (play.contains("?"))
					play = play + "&sid=" + sid;
				else
					play = play + "?sid=" + sid;
			}

		}
		return play;
	}

	public static String toResUrl(String url) {
		// http addresses other than the v host, mobile ones included, are returned unchanged; url
		// must not be null.
		if (url.startsWith("http")) {
			if (url.startsWith("http://v"))
				return url.replaceFirst(V_HOST, RES_HOST);
			else
				return url;
		} else if (url.startsWith(RTSP_REAL_PREFIX))
			return url.replaceFirst(RTSP_REAL_PREFIX, RES_PREFIX);
		else if (url.startsWith("/")) {
			return RES_HOST + url;
		} else {
			return RES_HOST + "/" + url;
		}
	}

	public static String toResUrlWithSid(String url, String sid) {
		// Same host mapping as toResUrl, followed by sid when it is non-empty.
		String play = "";
		if (url.startsWith("http")) {
			if (url.startsWith("http://v"))
				play = url.replaceFirst(V_HOST, RES_HOST);
			else
				play = url;
		} else if (url.startsWith(RTSP_REAL_PREFIX))
			play = url.replaceFirst(RTSP_REAL_PREFIX, RES_PREFIX);
		else if (url.startsWith("/")) {
			play = RES_HOST + url;
		} else {
			play = RES_HOST + "/" + url;
		}
		if (StringUtil.isNotEmpty(sid)) {
			if (play.contains("?"))
				play = play + "&sid=" + sid;
			else
				play = play + "?sid=" + sid;
		}
		return play;
	}

	public static String toMobilePlayUrl(String url, String sid, String msg, String time) {
		// Unlike toMobileUrl, sid, time and msg are always appended as given, so a null value
		// appears as the text null.
		String play = "";
		if (StringUtil.isNotEmpty(url)) {
			if (url.startsWith(RTSP_REAL_PREFIX))
				play = url.replaceFirst(RTSP_REAL_PREFIX, MOBILE_PREFIX);
			else if (url.startsWith(RES_PREFIX))
				play = url.replaceFirst(RES_PREFIX, MOBILE_PREFIX);
			else if (url.startsWith("http://v"))
				play = url.replaceFirst(V_HOST, MOBILE_HOST);
			else if (url.startsWith("/")) {
				play = MOBILE_HOST + url;
			} else {
				play = MOBILE_HOST + "/" + url;
			}

			if (play.contains("?")) {
				play = play + "&sid=" + sid + "&time=" + time + "&msg=" + msg;
			} else {
				play = play + "?sid=" + sid + "&time=" + time + "&msg=" + msg;
			}
			Logger.info("PlayUrlUtil", "url=" + play);
		}
		return play;
	}


	protected static String resolveAudioUrl(CwareInfo cwareInfo, String sid) {
		// A zip address wins and is used as stored plus ?sid=; otherwise the plain address goes
		// through toResUrlWithSid, and if both are empty getAudioUrl's value is returned as it is.
		String url = cwareInfo.getZipAudioUrl();
		if (StringUtil.isEmpty(url)) {
			url = cwareInfo.getAudioUrl();
			if (StringUtil.isNotEmpty(url))
				url = toResUrlWithSid(url, sid);
		} else {
			url = url + "?sid=" + sid;
		}
		return url;
	}

	protected static String getZipAudioUrlWithSid(CwareInfo cwareInfo, String sid) {
		// Returns "" when there is no zip audio address, so callers get no fallback here.
		String url = cwareInfo.getZipAudioUrl();
		if (StringUtil.isNotEmpty(url))
			url = url + "?sid=" + sid;
		else
			url = "";
		return url;
	}

	protected static String getAudioUrlWithSid(CwareInfo cwareInfo, String sid) {
		String url = cwareInfo.getAudioUrl();
		if (StringUtil.isNotEmpty(url))
			url = toResUrlWithSid(url, sid);
		else
			url = "";
		return url;
	}

	
	
	
	protected static String resolveVideoUrl(CwareInfo cwareInfo, String sid) {
		String url = cwareInfo.getZipVideoUrl();
		if (StringUtil.isEmpty(url)) {
			url = cwareInfo.getVideoUrl();
			if (StringUtil.isNotEmpty(url))
				url = toResUrlWithSid(url, sid);
		} else {
			url = url + "?sid=" + sid;
		}
		return url;
	}

	protected static String getZipVideoUrlWithSid(CwareInfo cwareInfo, String sid) {
		String url = cwareInfo.getZipVideoUrl();
		if (StringUtil.isNotEmpty(url))
			url = url + "?sid=" + sid;
		else
			url = "";
		return url;
	}

	protected static String getVideoUrlWithSid(CwareInfo cwareInfo, String sid) {
		// This has no "" fallback, so a null address comes back as null; getPlayUrl and
		// getLocalPlayUrl turn that into "".
		String url = cwareInfo.getVideoUrl();
		if (StringUtil.isNotEmpty(url))
			url = toResUrlWithSid(url, sid);
		return url;
	}

	protected static String resolveHdVideoUrl(CwareInfo cwareInfo, String sid) {
		// Fallback chain: zip HD, then plain HD, then resolveVideoUrl with zip normal and then
		// plain normal.
		String url = cwareInfo.getZipVideoHDUrl();
		if (StringUtil.isEmpty(url)) {
			url = cwareInfo.getVideoHDUrl();
			if (StringUtil.isNotEmpty(url))
				url = toResUrlWithSid(url, sid);
			else
				url = resolveVideoUrl(cwareInfo, sid);
		} else {
			url = url + "?sid=" + sid;
		}
		return url;
	}

	// 获取zip高清文件url地址
	protected static String getZipHdVideoUrlWithSid(CwareInfo cwareInfo, String sid) {
		String url = cwareInfo.getZipVideoHDUrl();
		if (StringUtil.isEmpty(url)) {
			// 如果zip包下没有zip高清文件地址就就降级到获取zip普清的地址
			url = getZipVideoUrlWithSid(cwareInfo, sid);
		} else {
			url = url + "?sid=" + sid;
		}
		return url;
	}

	protected static String getHdVideoUrlWithSid(CwareInfo cwareInfo, String sid) {
		// Plain HD address, else plain normal; zip addresses are never consulted.
		String url = cwareInfo.getVideoHDUrl();
		if (StringUtil.isNotEmpty(url))
			url = toResUrlWithSid(url, sid);
		else
			url = getVideoUrlWithSid(cwareInfo, sid);
		return url;
	}



	public static String getPlayUrl(CwareInfo cwareInfo, int mdeiaType, String sid) {

		// True selects plain addresses only; false selects the zip-first resolve chain.
		// cwareInfo.isHD, which DownloadPathUtil.getMediaType can set, picks the HD branch.
		boolean downloadType = DownloadPreferences.getInstance().isDownloadUrlCheck();
		String playUrl = "";
		if (downloadType) {
			if (mdeiaType == 1) {
				playUrl = getAudioUrlWithSid(cwareInfo, sid);
			} else if (mdeiaType == 0) {
				if (cwareInfo.isHD()) {
					playUrl = getHdVideoUrlWithSid(cwareInfo, sid);
				} else {
					playUrl = getVideoUrlWithSid(cwareInfo, sid);
				}
			}
		}
		else {
			if (mdeiaType == 1) {
				playUrl = resolveAudioUrl(cwareInfo, sid);
			} else if (mdeiaType == 0) {
				if (cwareInfo.isHD()) {
					playUrl = resolveHdVideoUrl(cwareInfo, sid);
				} else {
					playUrl = resolveVideoUrl(cwareInfo, sid);
				}
			}
		}
		// A fresh random long is appended on each call, e.g. ...?sid=9 becomes
		// ...?sid=9&random=<n>; null and empty results become "".
		if (!StringUtil.isEmpty(playUrl)) {
			if (playUrl.contains("?")) {
				playUrl += "&random=" + String.valueOf(new Random().nextLong());
			} else {
				playUrl += "?random=" + String.valueOf(new Random().nextLong());
			}
		} else {
			playUrl = "";
		}
		return playUrl;
	}

	/**
	 * Uses zip addresses only, falling back from HD zip to normal zip; no preference is read.
	 */
	public static String getZipMediaUrl(CwareInfo cwareInfo, int mdeiaType, String sid) {
		String resultUrl = "";
		if (mdeiaType == 1) {
			resultUrl = getZipAudioUrlWithSid(cwareInfo, sid);
		} else if (mdeiaType == 0) {
			if (cwareInfo.isHD()) {
				resultUrl = getZipHdVideoUrlWithSid(cwareInfo, sid);
			} else {
				resultUrl = getZipVideoUrlWithSid(cwareInfo, sid);
			}
		}
		if (!StringUtil.isEmpty(resultUrl)) {
			if (resultUrl.contains("?")) {
				resultUrl += "&random=" + String.valueOf(new Random().nextLong());
			} else {
				resultUrl += "?random=" + String.valueOf(new Random().nextLong());
			}
		} else {
			resultUrl = "";
		}
		return resultUrl;
	}

	/**
	 * Always uses plain addresses, as getPlayUrl does when the preference is true, but without
	 * reading the preference.
	 */
	public static String getLocalPlayUrl(CwareInfo cwareInfo, int mdeiaType, String sid) {
		String playUrl = "";
		if (mdeiaType == 1) {
			playUrl = getAudioUrlWithSid(cwareInfo, sid);
		} else if (mdeiaType == 0) {
			if (cwareInfo.isHD()) {
				playUrl = getHdVideoUrlWithSid(cwareInfo, sid);
			} else {
				playUrl = getVideoUrlWithSid(cwareInfo, sid);
			}
		}

		if (!StringUtil.isEmpty(playUrl)) {
			if (playUrl.contains("?")) {
				playUrl += "&random=" + String.valueOf(new Random().nextLong());
			} else {
				playUrl += "?random=" + String.valueOf(new Random().nextLong());
			}
		} else {
			playUrl = "";
		}
		return playUrl;
	}

}
