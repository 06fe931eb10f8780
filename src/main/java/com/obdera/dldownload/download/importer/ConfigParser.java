/*
 * Reads a zip archive of course packages and turns each folder's encrypted config.xml into a
 * CwareConfig. parseConfigZip walks the entries, decrypts and parses the matching XML text, and
 * hands each document to parseConfig. parseConfig copies the first value of each known tag into a
 * new CwareConfig. Results are collected in archive entry order.
 */
package com.obdera.dldownload.download.importer;

import android.text.TextUtils;

import com.obdera.dldownload.download.DownloadFileNames;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.XmlUtil;
import com.obdera.dlconfig.imagecache.DesUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 类描述：解析课程 <br>
 */
public class ConfigParser {

	private static final String TAG = "ConfigParser";

	/**
	 * 解析Config.zip数据包,返回数组
	 */
	public static List<CwareConfig> parseConfigZip(String path) {
		// A null or empty path gives null. An unreadable archive, or one with no matching entries,
		// gives an empty list, so callers must handle both outcomes.
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		List<CwareConfig> resultList = new ArrayList<CwareConfig>();

		try {
			ZipFile zipFile = new ZipFile(path);

			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry zipEntry = enumeration.nextElement();
				if (!zipEntry.isDirectory()) {
					String zipName = zipEntry.getName();
					InputStream inputStream = zipFile.getInputStream(zipEntry);
					// Only the second path segment is compared. "lesson1/config.xml" splits into
					// two parts and matches. A root-level "config.xml" has one part and is
					// skipped. "a/b/config.xml" compares "b" and is skipped.
					String[] strs = zipName.split("/");
					if (strs.length > 1) {
						String m_filename = strs[1];
						if (DownloadFileNames.CONFIG_XML.equals(m_filename)) {
							String encrypXML = XmlUtil
									.readToString(inputStream);
							// The file text is decrypted with DesUtil before parsing. An empty
							// result skips the entry without error.
							String xmlData = DesUtil.decryptString(encrypXML,
									"YOUR_KEY");

							if (!TextUtils.isEmpty(xmlData)) {
								Document xmlDoc = XmlUtil.parse(xmlData);
								if (xmlDoc != null) {
									CwareConfig config = ConfigParser
											.parseConfig(xmlDoc);
									if (config != null)
										resultList.add(config);
								}
							}
						}
					}
					// Closed for every file entry, matching or not, once it has been read or
					// passed over.
					inputStream.close();
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "解析Config数组异常" + e.toString());
			e.printStackTrace();
		}
		return resultList;
	}

	private static CwareConfig parseConfig(Document document) {
		CwareConfig config = new CwareConfig();

		Element rootNode = document.getDocumentElement();
		// Each lookup takes the first element with that tag anywhere below the root and copies its
		// first child's text. A missing tag or an empty element leaves that field unset.
		Node nodeChild = rootNode.getElementsByTagName("CwareID").item(0);
		if (nodeChild != null && nodeChild.getFirstChild() != null) {
			config.setCwId(nodeChild.getFirstChild().getNodeValue());
		}

		nodeChild = rootNode.getElementsByTagName("cwid").item(0);
		if (nodeChild != null && nodeChild.getFirstChild() != null) {
			config.setCwareId((nodeChild.getFirstChild().getNodeValue()));
		}

		nodeChild = rootNode.getElementsByTagName("CwareName").item(0);
		if (nodeChild != null && nodeChild.getFirstChild() != null) {
			config.setCwareName((nodeChild.getFirstChild().getNodeValue()));
		}

		nodeChild = rootNode.getElementsByTagName("pathurl").item(0);
		if (nodeChild != null && nodeChild.getFirstChild() != null) {
			config.setCwareUrl(nodeChild.getFirstChild().getNodeValue());
		}

		nodeChild = rootNode.getElementsByTagName("VideoID").item(0);
		if (nodeChild != null && nodeChild.getFirstChild() != null) {
			config.setVideoId(nodeChild.getFirstChild().getNodeValue());
		}

		nodeChild = rootNode.getElementsByTagName("VideoName").item(0);
		if (nodeChild != null && nodeChild.getFirstChild() != null) {
			config.setVideoName(nodeChild.getFirstChild().getNodeValue());
		}

		nodeChild = rootNode.getElementsByTagName("PlayType").item(0);
		if (nodeChild != null && nodeChild.getFirstChild() != null) {
			// Integer.parseInt throws on non-numeric text, and the exception propagates to
			// parseConfigZip. When the tag is absent, the type stays 0.
			config.setType(Integer
					.parseInt(nodeChild.getFirstChild().getNodeValue()));
		}

		nodeChild = rootNode.getElementsByTagName("VideoUrl").item(0);
		if (nodeChild != null && nodeChild.getFirstChild() != null) {
			config.setVideoUrl(nodeChild.getFirstChild().getNodeValue());
		}
		return config;
	}
}
