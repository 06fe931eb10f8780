/*
 * Converts between XML and time-point data with Android's pull parser and serializer.
 * parseResponse reads a server reply into a map with the return code, the lecture html joined from
 * nodeText elements, and a TimeNode list whose ends come from the next node's start. writeTimeList
 * writes a node list to a file. Both print and swallow exceptions.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.util.Xml;

import com.obdera.framework.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PaperXml {
	public static Map<String, Object> parseResponse(InputStream is) {
		Map<String, Object> result = null;
		XmlPullParser xmlparser = Xml.newPullParser();
		try {
			xmlparser.setInput(is, "UTF-8");
			// Parsing starts at START_DOCUMENT, so the first pass creates the result map before
			// any tag is read.
			int eventCode = xmlparser.getEventType(); // 首先获取解析的当前事件
			List<TimeNode> timeList = new ArrayList<TimeNode>();
			TimeNode node = null;
			int mVideoTime = 0;
			do {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					result = new HashMap<String, Object>();
					break;
				case XmlPullParser.END_DOCUMENT: // 文档结束
					break;
				case XmlPullParser.START_TAG: // 标签开始
					if (xmlparser.getName().equalsIgnoreCase("ReturnCode")) {
						result.put("code", xmlparser.nextText());
					} else if (xmlparser.getName().equalsIgnoreCase(
							"ReturnHTML")) {
						StringBuffer sb = new StringBuffer();
						// From here the inner loop consumes every event up to the closing
						// ReturnHTML tag itself; the outer next() then moves past it.
						eventCode = xmlparser.next();
						// 读取到 ReturnHTML 结束标签为止
						while (eventCode == XmlPullParser.TEXT
								|| !xmlparser.getName().equalsIgnoreCase("ReturnHTML")) {
							if (eventCode == XmlPullParser.START_TAG) {
								if (xmlparser.getName()
										.equalsIgnoreCase("node")) {
									// A node joins timeList only at its closing tag, so while its
									// children are read the list's last entry is the previous
									// node.
									node = new TimeNode();
								} else if (xmlparser.getName()
										.equalsIgnoreCase("nodeid")) {
									node.setId(xmlparser.nextText());
								} else if (xmlparser.getName().equalsIgnoreCase(
										"timestart")) {
									// timestart text is read and discarded; start values come from
									// videotime only.
									xmlparser.nextText();
								} else if (xmlparser.getName().equalsIgnoreCase(
										"videotime")) {
									// A non-numeric videotime keeps the previous mVideoTime. Each
									// start also closes the previous node: starts 0, 30, 75 give
									// ranges 0-30 and 30-75, and the last node's end is not set
									// here.
									try {
										mVideoTime = Integer
												.valueOf(xmlparser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
									node.setStart(mVideoTime);
									int length = timeList.size();
									if (length > 0) {
										timeList.get(length - 1)
												.setEnd(mVideoTime);
									}
								} else if (xmlparser.getName().equalsIgnoreCase(
										"nodeText")) {
									// Texts of all nodeText elements are concatenated in order,
									// without separators, to form the paper html.
									sb.append(xmlparser.nextText());
								}
							} else if (eventCode == XmlPullParser.END_TAG) {
								if (xmlparser.getName().equalsIgnoreCase("node")) {
									timeList.add(node);
								}
							}
							eventCode = xmlparser.next();
						}
						result.put("paper", sb.toString());
						result.put("timelist", timeList);
					}
					break;
				case XmlPullParser.END_TAG: // 标签结束
					break;
				}

				eventCode = xmlparser.next(); // 到预定一个之后的事件
			} while (eventCode != XmlPullParser.END_DOCUMENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null only if parsing failed before the document start was handled; after a failure
		// further on, the map holds whatever keys were already put.
		return result;
	}

	public static void writeTimeList(List<TimeNode> list, File file) {
		// A null list writes nothing; an existing file is truncated and rewritten by the
		// FileOutputStream.
		if (list == null) {
			return;
		}
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			XmlSerializer serializer = Xml.newSerializer();
			FileOutputStream os = new FileOutputStream(file);
			serializer.setOutput(os, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "ret");
			int length = list.size();
			for (int i = 0; i < length; i++) {
				serializer.startTag("", "timeNode");
				serializer.startTag("", "timestart");
				// Start and end values are written as formatted by DateUtil.formatTime, not as raw
				// numbers.
				serializer.text(DateUtil.formatTime(list.get(i).getStart()));
				serializer.endTag("", "timestart");
				serializer.startTag("", "timeEnd");
				serializer.text(DateUtil.formatTime(list.get(i).getEnd()));
				serializer.endTag("", "timeEnd");
				serializer.startTag("", "id");
				serializer.text(list.get(i).getId());
				serializer.endTag("", "id");
				serializer.endTag("", "timeNode");
			}
			serializer.endTag("", "ret");
			serializer.endDocument();
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
