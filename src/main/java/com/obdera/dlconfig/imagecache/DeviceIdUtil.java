/*
 * Supplies a device identifier. getDeviceId tries the telephony device ID, then the Android ID,
 * then the MAC address from DeviceInfoUtils, and records which source won through
 * PrefStore.setMidType. readDeviceFile and writeDeviceFile keep a one-line ID in a file named
 * device at the external storage root, and both act only when WRITE_EXTERNAL_STORAGE is granted.
 * logMessage stores a given value with PrefStore.setMid.
 */
package com.obdera.dlconfig.imagecache;

import com.obdera.framework.util.FileUtil;

import com.obdera.framework.util.StringUtil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.obdera.dlconfig.dlutil.PrefStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceIdUtil {
	public static String readDeviceFile(Context context) {
		if (context == null) {
			return "";
		}
		// Returns "" when the context is null, the permission is missing, the file is absent, or
		// its first line is empty or fails StringUtil.isNullValue; only the first line is read.
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			final String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/device";
			final File f = new File(filePath);
			if (f.exists()) {
				InputStream instream;
				try {
					instream = new FileInputStream(f);
					InputStreamReader inputreader = new InputStreamReader(
							instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					try {
						line = buffreader.readLine();
						buffreader.close();
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (StringUtil.isNotEmpty(line)
							&& !StringUtil.isNullValue(line)) {
						return line;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	public static void writeDeviceFile(Context context, String deviceId) {
		if (context == null) {
			return;
		}
		final String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/device";
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			// Without the permission nothing is written and no error is reported.
			FileUtil.writeFile(filePath, deviceId, "");
		}
	}

	public static void logMessage(String mid) {
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.setMid(mid);
	}

	public static String getDeviceId(Context context) {
		// 如果获取的设备shebeiID不是空的话
		String mid = "1";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception here, including one caused by a null context, is caught and falls
			// through to the Android ID attempt.
			mid = tm.getDeviceId();
			if (DeviceInfoUtils.isValidDeviceId(mid)) {
				PrefStore prefStore = PrefStore.getInstance();
				prefStore.setMidType("DeviceId");
				return mid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mid = DeviceInfoUtils.getAndroidId(context);
			if (StringUtil.isNotEmpty(mid) && !StringUtil.isNullValue(mid)) {
				PrefStore prefStore = PrefStore.getInstance();
				prefStore.setMidType("AndroidId");
				return mid;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 如果获取的设备shebeiID为空，则获取mac地址
			mid = DeviceInfoUtils.getMacAddress(context);
			if (StringUtil.isNotEmpty(mid) && !StringUtil.isNullValue(mid)) {
				PrefStore prefStore = PrefStore.getInstance();
				prefStore.setMidType("MacId");
				return mid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no source qualified; mid then holds the last value assigned, such as an
		// empty MAC result, or an earlier candidate if a later lookup threw.
		return mid;
	}
}
