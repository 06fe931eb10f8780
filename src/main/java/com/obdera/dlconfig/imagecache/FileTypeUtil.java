/*
 * Guesses a file's type from its leading bytes. getFileType reads up to 50 bytes, and bytesToHex
 * turns them into a hex string. matchSignature then returns the key of the first FILE_SIGNATURES
 * entry whose hex prefix starts that string. The result is "" if reading fails and null when no
 * entry matches.
 */
package com.obdera.dlconfig.imagecache;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FileTypeUtil {
	/**
	 * Maps a type key to an uppercase hex prefix; some keys share a value, so which of them is
	 * returned for such input depends on HashMap iteration order.
	 */
	private final static Map<String, String> FILE_SIGNATURES = new HashMap<String, String>();
	static {
		FILE_SIGNATURES.put("jpg", "FFD8FF");
		FILE_SIGNATURES.put("png", "89504E47");
		FILE_SIGNATURES.put("gif", "47494638");
		FILE_SIGNATURES.put("tif", "49492A00");
		FILE_SIGNATURES.put("bmp", "424D");
		FILE_SIGNATURES.put("dwg", "41433130");
		FILE_SIGNATURES.put("html", "68746D6C3E");
		FILE_SIGNATURES.put("rtf", "7B5C727466");
		FILE_SIGNATURES.put("xml", "3C3F786D6C");
		FILE_SIGNATURES.put("zip", "504B0304");
		FILE_SIGNATURES.put("rar", "52617221");
		FILE_SIGNATURES.put("psd", "38425053");
		FILE_SIGNATURES.put("eml", "44656C69766572792D646174653A");
		FILE_SIGNATURES.put("dbx", "CFAD12FEC5FD746F");
		FILE_SIGNATURES.put("pst", "2142444E");
		FILE_SIGNATURES.put("xls", "D0CF11E0");
		FILE_SIGNATURES.put("doc", "D0CF11E0");
		FILE_SIGNATURES.put("mdb", "5374616E64617264204A");
		FILE_SIGNATURES.put("wpd", "FF575043");
		FILE_SIGNATURES.put("eps", "252150532D41646F6265");
		FILE_SIGNATURES.put("ps", "252150532D41646F6265");
		FILE_SIGNATURES.put("pdf", "255044462D312E");
		FILE_SIGNATURES.put("qdf", "AC9EBD8F");
		FILE_SIGNATURES.put("pwl", "E3828596");
		FILE_SIGNATURES.put("wav", "57415645");
		FILE_SIGNATURES.put("avi", "41564920");
		FILE_SIGNATURES.put("ram", "2E7261FD");
		FILE_SIGNATURES.put("rm", "2E524D46");
		FILE_SIGNATURES.put("mpg", "000001BA");
		FILE_SIGNATURES.put("mov", "6D6F6F76");
		FILE_SIGNATURES.put("asf", "3026B2758E66CF11");
		FILE_SIGNATURES.put("mid", "4D546864");
	}

	/**
	 * 根据文件头判断文件的类型
	 */
	public static String getFileType(File file) {

		String prefix = "";
		// Bytes past the end of a short file stay zero, so the hex string is always 100 characters
		// long.
		byte[] b = new byte[50];
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			is.read(b);
			prefix = matchSignature(b);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return prefix;
	}

	private static String matchSignature(final byte[] fileHeader) {
		String s = String.valueOf(bytesToHex(fileHeader));
		if (!TextUtils.isEmpty(s)) {
			for (final Map.Entry<String, String> entry : FILE_SIGNATURES
					.entrySet()) {
				final String signature = entry.getValue();
				// toHexString yields lowercase digits, so the string is uppercased to compare with
				// the table; entries are tried in map order and the first prefix match wins.
				if (s.toUpperCase().startsWith(signature)) {
					return entry.getKey();
				}
			}
		}
		return null;
	}

	private static String bytesToHex(final byte[] src) {

		final StringBuilder stringBuilder = new StringBuilder();
		// Null or empty input gives null; getFileType never passes either, because its buffer is
		// always 50 bytes.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (final byte temp : src) {
			// Masking with 0xFF turns negative bytes into 0..255, so -1 becomes ff; values under
			// 16 get a leading 0, so 10 becomes 0a and every byte takes exactly two characters.
			final int v = temp & 0xFF;
			final String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();

	}
}
