/*
 * Checks a downloaded video folder and decrypts its video. It passes videofile.dat, a read-write
 * handle on videofile.mp4 and the key to CryptoUtil.decryptFile, and returns that call's result.
 */
package com.obdera.classroom.cdelplayer.util;

import android.content.Context;

import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.BadPaddingException;

/**
 * videofile.dat 解密工具类
 */
public class VideoFileDecryptor {

	/**
	 * 校验下载的视频, 解密视频文件.
	 * 
	 * @param rootDir
	 *            校验文件的根目录
	 * @param encodeKey
	 *            解密Key
	 * @Exception BadPaddingException ( videofile.dat 不存在 )
	 * @Exception IOException ( videofile.mp4 不存在)
	 * @Exception Excption ( 解密时发生异常)
	 */
	public static boolean verifyVideoFile(Context context, String rootDir,
			String encodeKey) throws BadPaddingException, IOException,
			Exception {

		// An empty key or directory returns false without touching any file.
		if (!StringUtil.isNotEmpty(encodeKey) || !StringUtil.isNotEmpty(rootDir)) {
			return false;
		}
		File codeFile = new File(rootDir, "videofile.dat");
		File originFile = new File(rootDir, "videofile.mp4");
		// The two missing-file cases throw different exception types, so a caller can tell which
		// file is absent: BadPaddingException for the .dat file and IOException for the .mp4 file.
		if(!codeFile.exists()){
			throw new BadPaddingException();
		}
		if(!originFile.exists()){
			throw new IOException();
		}
		// Mode "rwd" opens the file for reading and writing, and writes each content change to
		// storage synchronously.
		RandomAccessFile originRaf = new RandomAccessFile(originFile, "rwd");
		return CryptoUtil.decryptFile(codeFile, originRaf,
				encodeKey);
	}
}
