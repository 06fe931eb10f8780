/*
 * Rewrites course-page HTML for local display. Both methods first replace quoted .gif and .jpg
 * references, rescanning the buffer from its start after each edit. They then strip <%...%>
 * blocks, hide anchor links and showchild divs, and remove onMouseOver/onMouseOut pairs.
 * filterHtml points images at files under basedir. buildHtmlAndImageMap instead names each image
 * images<N>.gif and also returns a map from remote URL to local path for the caller to fetch.
 * Empty html or basedir, or any exception, yields "" from the first and null from the second.
 */
package com.obdera.classroom.cwarepackage.util;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: PaperUtil
 * @Description: 转码实用类
 * 
 */
public class PaperUtil {

	/**
	 * @Title: filterHtml
	 * @Description: 过滤器
	 * @param @param
	 *            originalhtml html
	 * @param @param
	 *            basedir 基础目录
	 * @param @return 参数
	 * @return String 返回类型
	 * @throws
	 */
	public static String filterHtml(String originalhtml, String basedir) {
		try {
			if (StringUtil.isNotEmpty(originalhtml) && StringUtil.isNotEmpty(basedir)) {

				StringBuilder html = new StringBuilder(originalhtml);
				// Group 3 is the last leading ../ segment and is non-empty only for paths that
				// climb upward; group 4 is the path after all such segments.
				Pattern pattern = Pattern
						.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
				Matcher matcher = pattern.matcher(html);
				while (matcher.find()) {
					String nvalue = "";
					// Images reached through ../ are blanked and hidden rather than relinked.
					// Example: "img/a.gif" with basedir /data/p becomes '/data/p/img/a.gif'.
					if (matcher.group(3) != null && !"".equals(matcher.group(3))) {
						nvalue = "\"\"  style=\"display:none\"";
					} else {
						nvalue = basedir + "/" + matcher.group(4);
					}

					int nst = matcher.start();
					int net = matcher.end();

					if (nvalue.contains(basedir)) {
						// Relinked values are wrapped in single quotes, which the double-quote
						// pattern cannot match, so the same image is not rewritten again on the
						// rescan.
						html.replace(nst, net, "'" + nvalue + "'");
					} else {
						html.replace(nst, net, nvalue);
					}

					// The edit changed the buffer's length and offsets, so a fresh matcher is
					// built and scanning restarts from the beginning.
					matcher = pattern.matcher(html);
				}
				String htmlString = html.toString();

				// 去掉以<%开头，%>结尾的内容
				Pattern ppatern = Pattern.compile("<%[^%>]+%>");
				Matcher pmatcher = ppatern.matcher(htmlString);
				while (pmatcher.find()) {
					// Only blocks with no % or > between the markers match; replace removes every
					// copy at once, so later finds of the same text change nothing.
					htmlString = htmlString.replace(pmatcher.group(), "");
				}

				// 隐藏<A或<a开头的链接
				Pattern hrefpatern = Pattern.compile("<[A|a] href=\"[^\"]+\"");
				Matcher hrefmatcher = hrefpatern.matcher(htmlString);
				while (hrefmatcher.find()) {
					// The href value is dropped and the tag hidden; only tags written with exactly
					// one space before href and a double-quoted value match.
					htmlString = htmlString.replace(hrefmatcher.group(),
							"<A href=\"\" style=\"display:none\"");
				}

				// 将<DIV class=showchild替换为隐藏的div
				Pattern showchildpatern = Pattern
						.compile("<DIV class=showchild");
				Matcher showchildmatcher = showchildpatern
						.matcher(htmlString);
				while (showchildmatcher.find()) {
					// Match is case-sensitive, so only the upper-case DIV form with an unquoted
					// class is hidden.
					htmlString = htmlString.replace(showchildmatcher.group(),
							"<div class=showchild style=\"display:none\"");
				}

				// 替换onMouseOver='{...}' onMouseOut='{...}'为空
				Pattern showbuttuonpatern = Pattern
						.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
				Matcher showbuttuonmatcher = showbuttuonpatern
						.matcher(htmlString);
				while (showbuttuonmatcher.find()) {
					// Removes the pair only when both attributes are double-quoted, in this order
					// and one space apart.
					htmlString = htmlString.replace(
							showbuttuonmatcher.group(), "");
				}
				return htmlString;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("PaperUtil", e.toString());
		}
		// Empty html or basedir, or any exception thrown above, yields an empty string.
		return "";
	}

	/**
	 * 
	 * @Title: buildHtmlAndImageMap
	 * @Description: 过滤HTML参数，保存图片信息
	 * @param @param
	 *            originalhtml html
	 * @param @param
	 *            haoma 课件id
	 * @param @param
	 *            basedir 内容路径
	 * @param @param
	 *            scunsrl 网址
	 * @param @return 参数
	 * @return HashMap<String,Object> 返回类型
	 * @throws
	 */
	public static HashMap<String, Object> buildHtmlAndImageMap(
			String originalhtml, String haoma, String basedir, String scunsrl) {
		try {
			if (StringUtil.isNotEmpty(originalhtml) && StringUtil.isNotEmpty(basedir)) {

				StringBuilder html = new StringBuilder(originalhtml);

				int count = 0;
				// rhashmap carries the two results; hashmap maps each remote image URL to the
				// local name it was given.
				HashMap<String, Object> rhashmap = new HashMap<String, Object>();
				HashMap<String, String> hashmap = new HashMap<String, String>();
				Pattern pattern = Pattern
						.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
				Matcher matcher = pattern.matcher(html);
				while (matcher.find()) {
					String nvalue = "";
					if (matcher.group(3) != null && !"".equals(matcher.group(3))) {
						nvalue = "\"\"  style=\"display:none\"";
					} else {
						String neturl = "";
						if (matcher.group(4).startsWith("./")) {
							neturl = scunsrl + haoma + "/kcjzjy/"
									+ matcher.group(4).replaceFirst(".", "");
						} else if (matcher.group(4).startsWith("/")) {
							neturl = scunsrl + matcher.group(4);
						} else if (matcher.group(4).startsWith("http://") || matcher.group(4).startsWith("https://")) {
							neturl = matcher.group(4);
						} else {
							neturl = scunsrl + haoma + "/kcjzjy/"
									+ matcher.group(4);
						}

						// A URL already in the map reuses its first local name, so repeated images
						// share one file.
						if (hashmap.get(neturl) != null
								&& hashmap.get(neturl) != "") {
							nvalue = hashmap.get(neturl);
						} else {
							// New URLs get basedir/images<count>.gif whatever their real
							// extension.
							nvalue = basedir + "/images" + count + ".gif";
							hashmap.put(neturl, nvalue);
						}
					}

					int nst = matcher.start();
					int net = matcher.end();

					if (nvalue.contains(basedir)) {
						html.replace(nst, net, "'" + nvalue + "'");
					} else {
						html.replace(nst, net, nvalue);
					}

					matcher = pattern.matcher(html);
					// count rises for every match, hidden ones included, so numbers can skip: a
					// hidden image followed by a new one gives images1.gif.
					count++;
				}
				String htmlString = html.toString();

				// 去掉以<%开头，%>结尾的内容
				Pattern ppatern = Pattern.compile("<%[^%>]+%>");
				Matcher pmatcher = ppatern.matcher(htmlString);
				while (pmatcher.find()) {
					htmlString = htmlString.replace(pmatcher.group(), "");
				}

				// 隐藏<A或<a开头的链接
				Pattern hrefpatern = Pattern.compile("<[A|a] href=\"[^\"]+\"");
				Matcher hrefmatcher = hrefpatern.matcher(htmlString);
				while (hrefmatcher.find()) {
					htmlString = htmlString.replace(hrefmatcher.group(),
							"<A href=\"\" style=\"display:none\"");
				}

				// 将<DIV class=showchild替换为隐藏的div
				Pattern showchildpatern = Pattern
						.compile("<DIV class=showchild");
				Matcher showchildmatcher = showchildpatern
						.matcher(htmlString);
				while (showchildmatcher.find()) {
					htmlString = htmlString.replace(showchildmatcher.group(),
							"<div class=showchild style=\"display:none\"");
				}

				// 替换onMouseOver='{...}' onMouseOut='{...}'为空
				Pattern showbuttuonpatern = Pattern
						.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
				Matcher showbuttuonmatcher = showbuttuonpatern
						.matcher(htmlString);
				while (showbuttuonmatcher.find()) {
					htmlString = htmlString.replace(
							showbuttuonmatcher.group(), "");

				}

				// Key html holds the rewritten page and key map holds the URL-to-local-path map.
				rhashmap.put("html", htmlString);
				rhashmap.put("map", hashmap);
				return rhashmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("PaperUtil", e.toString());
		}
		// null, rather than an empty map, signals empty input or an exception.
		return null;
	}
}
