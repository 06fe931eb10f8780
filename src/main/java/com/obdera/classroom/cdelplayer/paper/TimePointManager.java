/*
 * Loads and holds the time nodes for a paper, and maps playback seconds to node ids and node ids
 * back to start seconds. loadFromNetwork builds a signed URL and queues a Volley request, and the
 * response stream goes to parseXmlStream. If that parse fails, it falls back to loadFromLocal,
 * which reads timepoint.xml from the remembered directory through parseDocument. Both parsers
 * replace timeNodes with a new list, notify the PaperCallback listener and set loaded, and
 * findNodeId and getNodeStartTime only answer once loaded is true. One shared instance is kept in
 * a static field, which release clears along with pending requests.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.R;
import com.obdera.classroom.cwarepackage.CwareFileNames;
import com.obdera.download.speed.Releasable;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

/**
 * 时间节点管理类
 */
public class TimePointManager implements Releasable {

	/**
	 * Also used as the Volley request tag, so release can cancel every request this class queued.
	 */
	private static final String	logTag			= "Timelist";

	/**
	 * Created lazily by either getInstance and reset to null by release.
	 */
	private static TimePointManager instance;

	/**
	 * Appended to the "classapi" property to form the time list endpoint.
	 */
	private static final String timeUrlPath = "/wangxiao/api/getTime.ashx";

	/** 是否已经成功加载时间点列表 */
	private boolean loaded;

	/** 时间节点列表 */
	private List<TimeNode> timeNodes;

	/** 上下文环境 */
	private Context context;

	/** 监听器 */
	private PaperCallback listener;
	
	/**
	 * Only the "classapi" base URL is read from these properties here.
	 */
	private Properties config;

	/**
	 * Remembered by both load methods so that a failed network parse can retry from the same local
	 * directory.
	 */
	private String storageDir;
	private String paperPath;

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public List<TimeNode> getTimeNodes() {
		return timeNodes;
	}

	public void setTimeNodes(List<TimeNode> timeNodes) {
		this.timeNodes = timeNodes;
	}

	public TimePointManager() {
		this.context = BaseVolleyApplication.appContext;
		config = AppConfig.getInstance().getProperties();
	}

	@Deprecated
	public TimePointManager(Context context) {
		this.context = context;
		config = AppConfig.getInstance().getProperties();
	}
	
	@Deprecated
	public static TimePointManager getInstance(Context context){
	    // The context is used only when the instance is first created; later calls return the
	    // existing instance and ignore the argument.
	    if(null == instance){
            instance = new TimePointManager(context);
        }
        return instance;
	}

    public static TimePointManager getInstance(){
        if(null == instance){
            instance = new TimePointManager();
        }
        return instance;
    }

	public PaperCallback getListener() {
		return listener;
	}

	public void setListener(PaperCallback listener) {
		this.listener = listener;
	}

	public boolean isEmpty() {
		return timeNodes == null || timeNodes.size() <= 0;
	}

	/** 是否从本地加载的 */
	protected boolean fromLocal = false;

	public boolean isFromLocal() {
		return fromLocal;
	}

	/** 清除时间节点 */
	public void clear() {
		setLoaded(false);
		if (timeNodes != null) {
			// Empties the existing list in place rather than replacing it, so the list earlier
			// handed to the listener or returned by getTimeNodes is emptied too.
			timeNodes.clear();
		}
	}

	/**
	 * 查找节点的ID
	 * 
	 * @param time
	 *            时间点（秒）
	 * @return 节点ID，未找到时为空字符串
	 */
	public String findNodeId(int time) {
		// 如果没有加载完节点数据时返回
		if (!isLoaded() || timeNodes == null) {
			return "";
		}

		for (TimeNode tn : timeNodes) {
			int start = tn.getStart();
			int end = tn.getEnd();
			// Returns the first node whose range [start, end) holds the time, and a node with end
			// 0 matches any time. Example: with nodes (0,60) and (60,0), time 30 matches the first
			// node, while time 75 fails the first and matches the second through end == 0.
			if ((time >= start && time < end) || end == 0) {
				return tn.getId();
			}
		}
		return "";
	}
	
	/**
	 * 加载时间点
	 */
	public void loadFromNetwork(String serverUrl, String id, String storageDir, String paperPath) {
		// fromLocal and the paths are set first, so a later fallback to loadFromLocal uses this
		// call's directory.
		fromLocal = false;
		this.storageDir = storageDir;
		this.paperPath = paperPath;
		// Old nodes are dropped and loaded goes false before the request, so lookups return empty
		// results until a response is parsed.
		clear();
		Map<String, String> maps = new HashMap<>();
		String requestTime = DateUtil.format(new Date());
		// Pkey is a hash of a fixed prefix joined with the same timestamp that is sent as Ptime,
		// so both come from one requestTime value.
		String key = HashUtils.hash("YOUR_PKEY_SALT" + requestTime);
		maps.put("Pkey",key);
		maps.put("Ptime",requestTime);
		maps.put("id", StringUtil.formatParam(id));
		maps.put("pathurl", serverUrl);
		String urlString = StringUtil.buildUrl(config.getProperty("classapi") + timeUrlPath, maps);

		// Without a connection nothing is requested, and loaded stays false after the clear above.
		if (NetworkUtil.isConnected(context)) {
			InputStreamRequest request = new InputStreamRequest(urlString,
					new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							onStream((InputStream) response);
						}

						public void onStream(InputStream stream) {
							if (stream != null) {
								parseXmlStream(stream);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network errors are only logged: the listener is not told and no
							// local fallback is tried.
							Logger.error(logTag, error.toString());
						}
					});
			BaseApplication.getInstance().addToQueue(request, logTag);
			Logger.info(logTag, "从网络加载旧时间点，url="
					+ urlString);
		} else {
			Logger.info(logTag, "无网络连接");
		}
	}

	/** 根据Id获取开始时间 */
	public int getNodeStartTime(String id) {
		// 如果没有加载完节点数据时返回
		if (!isLoaded() || timeNodes == null) {
			return 0;
		}

		if (timeNodes != null && timeNodes.size() > 0) {
			String firstNodeId = timeNodes.get(0).getId();
			// Pads the requested id so its length matches the stored ids, inserting one to three
			// zeros after "node" according to the length gap against the first node's id. Example:
			// with first id "node003" and request "node3" the gap is 2, so the request becomes
			// "node003". Gaps outside 1 to 3 leave the id unchanged.
			if (firstNodeId.length() - id.length() == 1) {
				// replace changes every occurrence of "node" in the id, not only the first.
				id = id.replace("node", "node0");
			} else if (firstNodeId.length() - id.length() == 2) {
				id = id.replace("node", "node00");
			} else if (firstNodeId.length() - id.length() == 3) {
				id = id.replace("node", "node000");
			}
		}

		if (timeNodes != null && timeNodes.size() > 0) {
			for (TimeNode tn : timeNodes) {
				if (tn.getId().equals(id)) {
					return tn.getStart();
				}
			}
		}
		// 0 is returned both for a missing id and when the manager is not loaded, so a real start
		// of 0 looks the same as a miss.
		return 0;
	}

	/** 从本地加载时间点 */
	public void loadFromLocal(String storageDir, String paperPath) {
		// Set before the empty check, so even a call with no directory marks the data as local and
		// stores the paths.
		fromLocal = true;
		this.storageDir = storageDir;
		this.paperPath = paperPath;
		// With no directory the current nodes are left untouched and nothing is cleared.
		if (!StringUtil.isNotEmpty(storageDir)) {
			return;
		}
		clear();
		File timePointFile = new File(storageDir + File.separator,
				CwareFileNames.TIMEPOINT_FILE_NAME);
		Logger.info("", "从本地读取时间点" + storageDir + File.separator,
				CwareFileNames.TIMEPOINT_FILE_NAME);
		InputStream input = null;
		try {
			// If the file is missing, the manager stays cleared with loaded false, and the
			// listener is not called.
			if (timePointFile.exists()) {
				input = new FileInputStream(timePointFile);
				String xmlContent = XmlUtil.readToString(input);
				try {
					Document doc = XmlUtil.parse(xmlContent);
					parseDocument(doc);
				} catch (Exception e) {
					e.printStackTrace();
				}
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			setLoaded(false);
		}
	}

	/**
	 * 解析时间点
	 */
	private void parseXmlStream(InputStream inputStrem) {
		TimeNode timeNode = null;

		if (inputStrem == null) {
			loaded = false;
		}
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			// A fresh list is created, so anyone holding the previous list keeps its old contents.
			timeNodes = new ArrayList<TimeNode>();
			pullParser.setInput(inputStrem, "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Tag names are matched ignoring case. The id, timestart and timeEnd tags fill
					// the node opened by the latest timeNode tag, with every double quote removed
					// from their text.
					if (pullParser.getName().equalsIgnoreCase("timeNode")) {
						timeNode = new TimeNode();
					} else if (pullParser.getName().equalsIgnoreCase("id")) {
						timeNode.setId(pullParser.nextText().replace("\"", ""));
					} else if (pullParser.getName().equalsIgnoreCase(
							"timestart")) {
						int start = DateUtil.toSeconds(pullParser.nextText()
								.replace("\"", ""));
						timeNode.setStart(start);
					} else if (pullParser.getName().equalsIgnoreCase("timeEnd")) {
						int end = DateUtil.toSeconds(pullParser.nextText()
								.replace("\"", ""));
						timeNode.setEnd(end);
					}
					break;
				case XmlPullParser.END_TAG:
					if (pullParser.getName().equalsIgnoreCase("timeNode")) {
						// A node is added to the list only when its closing tag is read.
						timeNodes.add(timeNode);
					}
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
			
			// The listener is notified before loaded becomes true, so a findNodeId call made
			// inside the callback returns an empty string.
			if (listener != null) {
				listener.onTimeListSuccess(timeNodes);
			}

			loaded = true;
			Logger.info(logTag, "时间点解析成功");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, context.getString(R.string.player_error_timelist_parse));
			setLoaded(false);
			// On a parse failure, nodes are reloaded from timepoint.xml in the directory
			// remembered by loadFromNetwork. onTimeListFail is reached only if parseDocument then
			// throws.
			loadFromLocal(storageDir, paperPath);
		}
	}

	/**
	 * 解析时间点
	 */
	private void parseDocument(Document doc) {
		if (doc == null) {
			setLoaded(false);
		}
		try {
			timeNodes = new ArrayList<TimeNode>();

			Element root = doc.getDocumentElement();

			NodeList timeNodesList = root.getElementsByTagName("timeNode");
			if (timeNodesList == null
					|| (timeNodesList != null && timeNodesList.getLength() == 0)) {
				// DOM lookup by tag name is case-sensitive, so the lowercase spelling is tried
				// when "timeNode" finds nothing.
				timeNodesList = root.getElementsByTagName("timenode");
			}

			int timeNodesLen = timeNodesList.getLength();
			for (int i = 0; i < timeNodesLen; i++) {
				Element timeNodeItem = (Element) timeNodesList.item(i);
				TimeNode timeNode = new TimeNode();

				Node timeNodeIdElement = timeNodeItem.getElementsByTagName(
						"id").item(0);

				if ((timeNodeIdElement != null)
						&& (timeNodeIdElement.getFirstChild() != null)) {
					String strNodeId = timeNodeIdElement.getFirstChild()
							.getNodeValue();
					// 为节点Id中的"去除
					if (StringUtil.isNotEmpty(strNodeId)) {
						if (strNodeId.contains("\"")) {
							// If the text contains a double quote, its first and last characters
							// are dropped, which strips a surrounding pair: node01 wrapped in
							// quotes becomes node01.
							strNodeId = strNodeId.substring(1,
									strNodeId.length() - 1);
						}
					}
					timeNode.setId(strNodeId);
				}

				Node timeNodeStartElement = timeNodeItem
						.getElementsByTagName("timestart").item(0);
				String strTimeStart = "";
				if ((timeNodeStartElement != null)
						&& (timeNodeStartElement.getFirstChild() != null)) {
					strTimeStart = timeNodeStartElement.getFirstChild()
							.getNodeValue();
					if (StringUtil.isNotEmpty(strTimeStart)) {
						if (strTimeStart.contains("\"")) {
							strTimeStart = strTimeStart.substring(1,
									strTimeStart.length() - 1);
						}
					}
					int st = DateUtil.toSeconds(strTimeStart);
					timeNode.setStart(st);
				}

				Node timeNodeEndElement = timeNodeItem.getElementsByTagName(
						"timeEnd").item(0);
				String strTimeEnd = "";
				if ((timeNodeEndElement != null)
						&& (timeNodeEndElement.getFirstChild() != null)) {
					strTimeEnd = timeNodeEndElement.getFirstChild()
							.getNodeValue();
					if (StringUtil.isNotEmpty(strTimeEnd)) {
						if (strTimeEnd.contains("\"")) {
							strTimeEnd = strTimeEnd.substring(1,
									strTimeEnd.length() - 1);
						}
					}
					int et = DateUtil.toSeconds(strTimeEnd);
					timeNode.setEnd(et);
				}

				// Nodes whose raw start and end text are identical are skipped. This also drops
				// nodes that lack both timestart and timeEnd, because both strings then stay
				// empty.
				if (!strTimeEnd.equals(strTimeStart)) {
					timeNodes.add(timeNode);
				}
			}
			
			// As in the stream parser, the listener receives the same list object that timeNodes
			// holds.
			if (listener != null) {
				listener.onTimeListSuccess(timeNodes);
			}
			
			loaded = true;
			Logger.info(logTag, "时间点解析成功");
		} catch (Exception e) {
			e.printStackTrace();
			setLoaded(false);
			Logger.error(logTag, context.getString(R.string.player_error_timelist_parse));
			
			if (listener != null) {
				listener.onTimeListFail();
			}
		}
	}

	@Override
	public void release() {
		// The static instance is nulled as well, so the next getInstance call builds a new
		// manager, and pending requests tagged logTag are cancelled.
		context = null;
		timeNodes = null;
		instance = null;
		BaseApplication.getInstance().cancelRequests(logTag);
	}
}
