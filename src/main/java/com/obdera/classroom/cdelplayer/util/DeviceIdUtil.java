/*
 * Produces a device identifier that persists, keeping copies both in the preference store and in a
 * one-line file named "device" at the root of external storage. obtainDeviceId first looks at the
 * stored id and at that file. It then falls back to the phone's device id, then the Android id,
 * then a random UUID, and at the very end the constant "1". Each id chosen by a fallback is
 * written back to both places. getPhoneDeviceId is a lighter lookup: it reads only the phone id
 * and the Android id, and stores nothing.
 */
package com.obdera.classroom.cdelplayer.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdera.framework.config2.PreferenceStore;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.dialog.PrefsHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceIdUtil extends DeviceInfoUtils {

	/**
	 * The last-resort id, used when every other source fails.
	 */
	private static final String DEFAULT_DEVICE_ID = "1";

	public static String obtainDeviceId(Context context) {
		// 读取缓存中的midFlag
		PreferenceStore pre = PrefsHolder.getPreferenceStore();
		String midFlag = pre.getMid();

		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "device";
		// 获取SD卡上的midFlag
		File file = new File(filePath);
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis);
				// 用来包装InputStreamReader,高效读取字符
				BufferedReader br = new BufferedReader(isr);
				// 定义一个String类型用来储存读取的内容
				String resultStr = "";
				try {
					// Only the first line of the file is read.
					resultStr = br.readLine();
					br.close();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The file's id is used only when the preference store has none. When both exist,
				// the stored value is returned and the file is left as is, even if the two differ.
				if (!StringUtil.isEmpty(resultStr)) {
					// 缓存中没有mid时,使用SD卡上的mid
					if (StringUtil.isEmpty(midFlag)) {
						pre.setMid(resultStr);
						return resultStr;
					} else {
						return midFlag;
					}
				} else {
					// 如果midFlag有效,把这个mid写入SD卡
					if (!StringUtil.isEmpty(midFlag)) {
						FileUtil.writeFile(filePath, midFlag, "");
						return midFlag;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the file cannot be opened, the stored id is used when present; otherwise the
				// lookups below run.
				if (!StringUtil.isEmpty(midFlag)) {
					return midFlag;
				}
			}
		} else {
			try {
				FileUtil.createFile(filePath);
			} catch (Exception e) {
				e.printStackTrace();
				filePath = "";
			} finally {
				// 如果midFlag有效,把这个mid写入SD卡
				if (!StringUtil.isEmpty(midFlag)) {
					// This finally block runs whether or not creating the file succeeded, and its
					// return ends the method when a stored id exists.
					FileUtil.writeFile(filePath, midFlag, "");
					return midFlag;
				}
			}
		}
		// 如果是手机,采取读取手机识别码
		try {
			midFlag = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// The phone id is kept only if it passes the inherited isValidDeviceId check;
			// otherwise the Android id is tried next.
			if (isValidDeviceId(midFlag)) {
				pre.setMid(midFlag);
				FileUtil.writeFile(filePath, midFlag, "");
				return midFlag;
			}
		} catch (Exception e) {
			// Any exception from reading the phone id moves on to the next source rather than
			// ending the method.
			e.printStackTrace();
		}

		// 获取不到时使用备用标识
		try {
			midFlag = getSecondaryDeviceId(context);
			if (StringUtil.isNotEmpty(midFlag)) {
				pre.setMid(midFlag);
				FileUtil.writeFile(filePath, midFlag, "");
				return midFlag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 都获取不到时自己生成
		try {
			midFlag = generateDeviceId(context);
			pre.setMid(midFlag);
			FileUtil.writeFile(filePath, midFlag, "");
			return midFlag;
		} catch (Exception e) {
			e.printStackTrace();
			// 使用最后一次获取到的标识
			if (!StringUtil.isNotEmpty(midFlag)) {
				pre.setMid(DEFAULT_DEVICE_ID);
				FileUtil.writeFile(filePath, DEFAULT_DEVICE_ID, "");
				return DEFAULT_DEVICE_ID;
			} else {
				pre.setMid(midFlag);
				FileUtil.writeFile(filePath, midFlag, "");
				return midFlag;
			}
		}
	}

	public static String getPhoneDeviceId(Context context) {
		try {
			String deviceId = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// An empty phone id is replaced by the Android id; an exception from either lookup
			// gives "1".
			if (StringUtil.isEmpty(deviceId)) {
				deviceId = getSecondaryDeviceId(context);
			}
			return deviceId;
		} catch (Exception e) {
		}
		return DEFAULT_DEVICE_ID;
	}

	/**
	 * The Android id of the device, used when the phone's own id cannot be read.
	 */
	private static String getSecondaryDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * A new random id, used when the device gives none.
	 */
	private static String generateDeviceId(Context context) {
		// Gives 32 hex characters, because the hyphens of the UUID text are removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
