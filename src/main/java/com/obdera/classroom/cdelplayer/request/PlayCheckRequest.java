/*
 * Asks the course server whether a chapter may be played online, then hands the server's msg text
 * to the listener. getUrl reads the base address, path and signing key from the AppConfig
 * properties. It signs the courseware id, chapter id, sid and current time. The reply is read as
 * an XML stream. deliverResponse first parses it into the code and msg fields. It calls the
 * success listener only when code is "0", and otherwise goes down the error path.
 */
package com.obdera.classroom.cdelplayer.request;

import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequestWithObject;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("deprecation")
public class PlayCheckRequest extends InputStreamRequestWithObject {

	private String cwareId;
	private String chapterId;
	private String sid;
	/**
	 * Filled in by parseResponseXml; these stay null when the reply has no matching tag.
	 */
	private String code;
	private String msg;

	public PlayCheckRequest(String cwareId, String chapterId, String sid,
			Response.Listener<String> listener, Response.ErrorListener errListener) {
		super(Method.GET, "", listener, errListener);
		this.cwareId = cwareId;
		this.chapterId = chapterId;
		this.sid = sid;
	}

	@Override
	public String getUrl() {
		Properties prop = AppConfig.getInstance().getProperties();
		String baseUrl = prop.getProperty("courseapi")
				+ prop.getProperty("PLAY_ONLINE_MSG");
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.formatDate(new Date());
		// The hash input joins cwareId, chapterId, sid, time and the configured key, in that
		// order; changing the order changes pkey.
		String pkey = HashUtils.hash(cwareId + chapterId + sid + time
				+ prop.getProperty("PERSONAL_KEY3"));
		params.put("cwareID", cwareId);
		params.put("chapterID", chapterId);
		params.put("sid", sid);
		params.put("pkey", pkey);
		params.put("time", time);
		String url = StringUtil.buildUrl(baseUrl, params);
		return url;
	}

	@Override
	protected void deliverResponse(InputStream stream) {
		parseResponseXml(stream);
		// A missing or empty code, or any value other than "0", is reported as an error with no
		// message.
		if (!StringUtil.isNotEmpty(code) || !code.equals("0")) {
			deliverError(new VolleyError());
			return;
		}
		// msg can be null here if the reply had code 0 but no msg tag.
		successListener.onResponse(msg);
	}

	/**
	 * 解析服务器返回的doc
	 */
	private void parseResponseXml(InputStream stream) {
		// 取得pull解析器实例
		XmlPullParser parser = Xml.newPullParser();
		try {
			// A parse failure is caught here. Values read before the failure are kept, so a
			// cut-off reply that already gave code 0 still succeeds.
			parser.setInput(stream, "UTF-8"); // 为pull解析器设置要读取的流以及编码方式
			int eventType = parser.getEventType(); // 获取事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: // 开始标签
					if (parser.getName().equalsIgnoreCase("code")) {
						// Tags match without regard to case. nextText reads the element's text and
						// moves to its end tag, and only START_TAG events are looked at.
						code = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("msg")) {
						msg = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("timeout")) {
					}
					break;
				}
				eventType = parser.next(); // 获取下一个解析事件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
