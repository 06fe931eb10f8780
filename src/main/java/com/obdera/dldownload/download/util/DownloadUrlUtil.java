/*
 * Rewrites media URLs between host forms and builds download URLs for a VideoInfo. The to*Url
 * converters match a URL by prefix in a fixed order, then swap in the RTSP, res or mobile host, or
 * put a host in front of a bare path; several also add a sid parameter, joined with ? or & as
 * needed. The protected helpers pick one URL from a VideoInfo, falling back from zipped to plain
 * and from HD to standard. The three public get*PlayUrl methods choose among these helpers by
 * downloadType (1 for audio, 0 for video) and append a random parameter.
 */
package com.obdera.dldownload.download.util;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.VideoInfo;

import java.util.Random;

/**
 * 
 * 播放地址拼接
 * 
 * 
 */
public class DownloadUrlUtil {
	/**
	 * The *_PREFIX constants below are the leading parts of these hosts that the converters test
	 * for and replace.
	 */
	public static final String RTSP_HOST = "rtsp://real.media.example";
	public static final String RES_HOST = "http://res.media.example";
	public static final String MOBILE_HOST = "http://mobile.media.example";

	public static final String DOWN_HOST = "http://down.media.example";

	/** 是否是res播放地址 */
	public static final String RES_PREFIX = "http://res";
	/** 是否是mobile播放地址 */
	public static final String MOBILE_PREFIX = "http://mobile";
	public static final String RTSP_PREFIX = "rtsp://real";
	public static final String VIDEO_HOST = "http://v.media.example:8080";


	public static boolean isUrl(String parsedPath) {
		// False for null or empty input; otherwise true for anything starting with http (https
		// included) or rtsp.
		return !(parsedPath == null || parsedPath == "") && (parsedPath.startsWith("http") || parsedPath.startsWith("rtsp"));
	}

	public static String httpToRtsp(String url) {
		url = url.replaceAll("http", "rtsp").replaceAll(":8080", "");
		return url;
	}

	
	/**
	 * 转成realUrl
	 */
	public static String toRealUrl(String url) {
		String playpath = "";
		if (url.startsWith("rtsp")) {
			playpath = url;
			return playpath;
		}
		if (url.startsWith(RES_PREFIX)) {
			playpath = url.replaceFirst(RES_PREFIX, RTSP_PREFIX);
			return playpath;
		}
		if (url.startsWith(MOBILE_PREFIX)) {
			playpath = url.replaceFirst(MOBILE_PREFIX, RTSP_PREFIX);
			return playpath;
		}
		if (url.startsWith("http://v")) {
			// replaceFirst reads VIDEO_HOST as a regular expression; when it does not match, the
			// URL comes back unchanged.
			playpath = url.replaceFirst(VIDEO_HOST, RTSP_HOST);
			return playpath;
		}
		if (url.startsWith("/")) {
			// Paths without a scheme get RTSP_HOST in front, with a slash added when the path
			// lacks one.
			playpath = RTSP_HOST + url;
			return playpath;
		}
		playpath = RTSP_HOST + "/" + url;
		return playpath;

	}

	/**
	 * 转成手机播放地址
	 */
	public static String toMobileUrl(String url, String sid) {
		String playpath = "";
		// A null or empty url yields an empty string, and no sid is added.
		if (StringUtil.isNotEmpty(url)) {
			if (url.startsWith(RTSP_PREFIX)) {
				playpath = url.replaceFirst(RTSP_PREFIX, MOBILE_PREFIX);
			} else if (url.startsWith(RES_PREFIX)) {
				playpath = url.replaceFirst(RES_PREFIX, MOBILE_PREFIX);
			} else if (url.startsWith("http://v")) {
				playpath = url.replaceFirst(VIDEO_HOST, MOBILE_HOST);
			} else if (url.startsWith("/")) {
				playpath = MOBILE_HOST + url;
			} else {
				playpath = MOBILE_HOST + "/" + url;
			}
			if (StringUtil.isNotEmpty(sid)) {
				// The sid joins with & when a query string already exists, otherwise it opens one
				// with ?.
				if (playpath.contains("?")) {
					playpath += "&sid=" + sid;
				} else {
					playpath += "?sid=" + sid;
				}
			}
		}
		return playpath;

	}

	/**
	 * 转为res地址
	 */
	public static String toResUrl(String url) {
		String playpath = "";
		if (url.startsWith("http")) {
			if (url.startsWith("http://v")) {
				playpath = url.replaceFirst(VIDEO_HOST, RES_HOST);
			} else {
				playpath = url;
			}
		} else if (url.startsWith(RTSP_PREFIX)) {
			playpath = url.replaceFirst(RTSP_PREFIX, RES_PREFIX);
		} else if (url.startsWith("/")) {
			playpath = RES_HOST + url;
		} else {
			playpath = RES_HOST + "/" + url;
		}

		return playpath;
	}

	/**
	 * 转为带sid的res地址
	 */
	public static String toResUrlWithSid(String url, String sid) {
		String playpath = "";
		// Same host mapping as toResUrl, so url must be non-null; the sid is added afterwards.
		if (url.startsWith("http")) {
			if (url.startsWith("http://v")) {
				playpath = url.replaceFirst(VIDEO_HOST, RES_HOST);
			} else {

				playpath = url;
			}

		} else if (url.startsWith(RTSP_PREFIX)) {
			playpath = url.replaceFirst(RTSP_PREFIX, RES_PREFIX);
		} else if (url.startsWith("/")) {
			playpath = RES_HOST + url;
		} else {
			playpath = RES_HOST + "/" + url;
		}

		if (StringUtil.isNotEmpty(sid)) {
			if (playpath.contains("?")) {
				playpath += "&sid=" + sid;
			} else {
				playpath += "?sid=" + sid;
			}
		}
		return playpath;
	}

	/**
	 * 转为手机地址
	 */
	public static String toMobileUrlWithParams(String url, String sid,
			String msg, String time) {
		String playpath = "";
		if (StringUtil.isNotEmpty(url)) {
			if (url.startsWith(RTSP_PREFIX)) {
				playpath = url.replaceFirst(RTSP_PREFIX, MOBILE_PREFIX);
			} else if (url.startsWith(RES_PREFIX)) {
				playpath = url.replaceFirst(RES_PREFIX, MOBILE_PREFIX);
			} else if (url.startsWith("http://v")) {
				playpath = url.replaceFirst(VIDEO_HOST, MOBILE_HOST);
			} else if (url.startsWith("/")) {
				playpath = MOBILE_HOST + url;
			} else {
				playpath = MOBILE_HOST + "/" + url;
			}
			// Unlike toMobileUrl, sid, time and msg are appended even when empty.
			if (playpath.contains("?")) {
				playpath += "&sid=" + sid + "&time=" + time + "&msg=" + msg;
			} else {
				playpath += "?sid=" + sid + "&time=" + time + "&msg=" + msg;
			}
			Logger.info("PlayUrlUtil", "url=" + playpath);
		}
		return playpath;
	}

	/**
	 * 音频下载地址(解析后)
	 */
	protected static String resolveAudioUrl(VideoInfo video, String sid) {
		// A zipped audio URL wins and gets ?sid= appended directly. Otherwise the plain audio URL
		// goes through toResUrlWithSid, and with neither the plain value is returned as read.
		String orignialUrlPath = video.getZipAudioUrl();
		String downloadUrl = "";
		if (StringUtil.isEmpty(orignialUrlPath)) {
			orignialUrlPath = video.getAudioUrl();
			downloadUrl = orignialUrlPath;
			if (StringUtil.isNotEmpty(orignialUrlPath)) {
				downloadUrl = toResUrlWithSid(orignialUrlPath, sid);
			}
		} else {
			downloadUrl = orignialUrlPath + "?sid=" + sid;
		}

		return downloadUrl;
	}

	/**
	 * 音频下载地址
	 */
	protected static String zipAudioUrl(VideoInfo video, String sid) {
		String orignialUrlPath = video.getZipAudioUrl();
		String downloadUrl = "";
		// Zipped only, with no plain fallback; an empty string comes back when there is no zipped
		// URL.
		if (StringUtil.isNotEmpty(orignialUrlPath)) {
			downloadUrl = orignialUrlPath + "?sid=" + sid;
		}
		return downloadUrl;
	}

	/**
	 * 音频下载地址
	 */
	protected static String plainAudioUrl(VideoInfo video, String sid) {
		// Plain only; an empty string comes back when there is no audio URL.
		String orignialUrlPath = video.getAudioUrl();
		String downloadUrl = "";
		if (StringUtil.isNotEmpty(orignialUrlPath)) {
			downloadUrl = toResUrlWithSid(orignialUrlPath, sid);
		}
		return downloadUrl;
	}

	/**
	 * 视频下载地址(解析后)
	 */
	protected static String resolveVideoUrl(VideoInfo video, String sid) {
		String orignialUrlPath = video.getZipVideoUrl();
		String downloadUrl = "";
		if (StringUtil.isEmpty(orignialUrlPath)) {
			orignialUrlPath = video.getVideoUrl();
			downloadUrl = orignialUrlPath;
			if (StringUtil.isNotEmpty(orignialUrlPath)) {
				downloadUrl = toResUrlWithSid(orignialUrlPath, sid);
			}
		} else {
			downloadUrl = orignialUrlPath + "?sid=" + sid;
		}
		return downloadUrl;
	}

	/**
	 * 视频下载地址
	 */
	protected static String zipVideoUrl(VideoInfo video, String sid) {
		String orignialUrlPath = video.getZipVideoUrl();
		String downloadUrl = "";
		if (StringUtil.isNotEmpty(orignialUrlPath)) {
			downloadUrl = orignialUrlPath + "?sid=" + sid;
		}
		return downloadUrl;
	}

	/**
	 * 原视频下载地址
	 */
	protected static String plainVideoUrl(VideoInfo video, String sid) {
		String orignialUrlPath = video.getVideoUrl();
		// When the getter's value is empty it is returned as it is, which may be null.
		if (StringUtil.isNotEmpty(orignialUrlPath)) {
			orignialUrlPath = toResUrlWithSid(orignialUrlPath, sid);
		}
		return orignialUrlPath;
	}

	/**
	 * 高清视频下载地址(解析后)
	 */
	protected static String resolveHdVideoUrl(VideoInfo video, String sid) {
		String orignialUrlPath = video.getZipVideoHDUrl();
		String downloadUrl = "";
		// Fallback chain: zipped HD, then plain HD, then resolveVideoUrl, which tries zipped and
		// then plain standard video.
		if (StringUtil.isEmpty(orignialUrlPath)) {
			orignialUrlPath = video.getVideoHDUrl();
			if (StringUtil.isNotEmpty(orignialUrlPath)) {
				downloadUrl = toResUrlWithSid(orignialUrlPath, sid);
			} else {
				downloadUrl = resolveVideoUrl(video, sid);
			}
		} else {
			downloadUrl = orignialUrlPath + "?sid=" + sid;
		}
		return downloadUrl;
	}

	/**
	 * 高清视频下载地址
	 */
	protected static String zipHdVideoUrl(VideoInfo video, String sid) {
		String orignialUrlPath = video.getZipVideoHDUrl();
		String downloadUrl = "";
		// Falls back to the zipped standard video, never to a plain URL.
		if (StringUtil.isEmpty(orignialUrlPath)) {
			downloadUrl = zipVideoUrl(video, sid);
		} else {
			downloadUrl = orignialUrlPath + "?sid=" + sid;
		}
		return downloadUrl;
	}

	/**
	 * 原高清视频下载地址
	 */
	protected static String plainHdVideoUrl(VideoInfo video, String sid) {
		String orignialUrlPath = video.getVideoHDUrl();
		// Falls back to the plain standard video through plainVideoUrl.
		if (StringUtil.isNotEmpty(orignialUrlPath)) {
			orignialUrlPath = toResUrlWithSid(orignialUrlPath, sid);
		} else {
			orignialUrlPath = plainVideoUrl(video, sid);
		}
		return orignialUrlPath;
	}

	/**
	 * 得到播放地址
	 */
	public static String getPlayUrl(VideoInfo video, int downloadType,
			String sid) {
		String downloadUrlPath = "";
		// DownloadConfig.isDownloadUrlCheck switches between the plain-only helpers and the
		// zip-first resolve helpers. downloadType values other than 0 and 1 leave the result
		// empty.
		if (DownloadConfig.getInstance().isDownloadUrlCheck()) {
			if (downloadType == 1) {
				downloadUrlPath = plainAudioUrl(video, sid);
			} else if (downloadType == 0) {
				if (video.isHD()) {
					downloadUrlPath = plainHdVideoUrl(video, sid);
				} else {
					downloadUrlPath = plainVideoUrl(video, sid);
				}
			}
		} else {
			if (downloadType == 1) {
				downloadUrlPath = resolveAudioUrl(video, sid);
			} else if (downloadType == 0) {
				if (video.isHD()) {
					downloadUrlPath = resolveHdVideoUrl(video, sid);
				} else {
					downloadUrlPath = resolveVideoUrl(video, sid);
				}
			}
		}
		// A new Random long, possibly negative, is joined as the random parameter with & or ?,
		// depending on whether a query already exists. Empty results get nothing.
		if (!StringUtil.isEmpty(downloadUrlPath)) {
			if (downloadUrlPath.contains("?")) {
				downloadUrlPath += "&random="
						+ String.valueOf(new Random().nextLong());
			} else {
				downloadUrlPath += "?random="
						+ String.valueOf(new Random().nextLong());
			}
		}
		return downloadUrlPath;
	}

	/**
	 * 针对zip的地址
	 */
	public static String getZipPlayUrl(VideoInfo video, int downloadType,
			String sid) {
		String downloadUrlPath = "";
		// Zip-only variant with no plain fallback, so a video without zipped URLs yields an empty
		// string.
		if (downloadType == 1) {
			downloadUrlPath = zipAudioUrl(video, sid);
		} else if (downloadType == 0) {
			if (video.isHD()) {
				downloadUrlPath = zipHdVideoUrl(video, sid);
			} else {
				downloadUrlPath = zipVideoUrl(video, sid);
			}
		}
		if (!StringUtil.isEmpty(downloadUrlPath)) {
			if (downloadUrlPath.contains("?")) {
				downloadUrlPath += "&random="
						+ String.valueOf(new Random().nextLong());
			} else {
				downloadUrlPath += "?random="
						+ String.valueOf(new Random().nextLong());
			}
		}
		return downloadUrlPath;
	}

	/**
	 * 直接原地址
	 */
	public static String getDirectPlayUrl(VideoInfo video, int downloadType,
			String sid) {
		String downloadUrlPath = "";
		// Plain-only variant, used whatever isDownloadUrlCheck says.
		if (downloadType == 1) {
			downloadUrlPath = plainAudioUrl(video, sid);
		} else if (downloadType == 0) {
			if (video.isHD()) {
				downloadUrlPath = plainHdVideoUrl(video, sid);
			} else {
				downloadUrlPath = plainVideoUrl(video, sid);
			}
		}
		if (!StringUtil.isEmpty(downloadUrlPath)) {
			if (downloadUrlPath.contains("?")) {
				downloadUrlPath += "&random="
						+ String.valueOf(new Random().nextLong());
			} else {
				downloadUrlPath += "?random="
						+ String.valueOf(new Random().nextLong());
			}
		}
		return downloadUrlPath;
	}

}
