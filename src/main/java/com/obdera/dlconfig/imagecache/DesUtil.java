/*
 * Encrypts and decrypts with the JCA DES cipher, either whole in memory or streamed between files.
 * The String calls turn text into bytes, run encryptBytes or decryptBytes, and pass the result
 * through Base64Utils. The file calls take a Cipher from createCipher and feed it the source in 5
 * KB chunks. Each call builds its own key and Cipher, so calls share no state. The key bytes go
 * through DESKeySpec, which reads the first 8 bytes and rejects a shorter array.
 */
package com.obdera.dlconfig.imagecache;

import com.obdera.framework.util.FileUtil;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
	/**
	 * Every key factory and Cipher lookup gets the algorithm name through getAlgorithm, so keys
	 * and ciphers always agree on it.
	 */
	private final static String ALGORITHM = "DES";// 以 DES 为例
	/**
	 * Prints the result of matching three fixed literals against \\d+ (digits only): true, false,
	 * true; args is not read.
	 */
	public static void checkDigitStrings(String[] args) throws Exception{
		System.out.println("123".matches("\\d+"));
        System.out.println("123a".matches("\\d+"));
        System.out.println("2321312".matches("\\d+"));
	}
  /**
   * Recurrence f(n) = n*n + 2*f(n-1) with f(0) = 0, so f(1) = 1, f(2) = 4 + 2 = 6 and f(3) = 9 +
   * 12 = 21; it expects n of zero or more, since the recursion stops only at zero.
   */
  public static int sumSeries(int n) {
	     if (n == 0)
	         return 0;
	     return n * n + 2 * sumSeries(n-1) ;
	 }
	

	// 加密， String 的输入输出方式
	public static String encryptString(String content, String key)
			throws Exception {
		// Text and key become bytes in the platform default charset, so decryptString must run
		// under the same charset to get the same text back.
		byte[] s = encryptBytes(content.getBytes(), key.getBytes());
		return Base64Utils.encode(s);
	}

	// 解密， String 的输入输出方式
	public static String decryptString(String content, String key)
			throws Exception {
		// A null ciphertext gives null instead of an exception.
		if (content == null) {
			return null;
		}
		// Undoes encryptString's steps in reverse order: decode with Base64Utils, decrypt, then
		// build a String in the default charset.
		byte[] bytes = Base64Utils.decode(content);
		byte[] s = decryptBytes(bytes, key.getBytes());
		return new String(s);
	}

	// 加密文件
	public static boolean encryptFile(String sourcePath, String targetPath,
			byte[] key) throws Exception {
		// Bad arguments are reported by returning false before any file is touched; failures after
		// this point surface as exceptions instead.
		if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)
				|| !FileUtil.fileExists(sourcePath) || key == null) {
			return false;
		}
		Cipher cipher = createCipher(key, Cipher.ENCRYPT_MODE);
		byte[] buffer = new byte[1024 * 5];
		int read = 0;
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			// Any existing target is deleted first so old content can't mix with the output; a
			// failure part way leaves a partly written target.
			File file = new File(targetPath);
			if (file.exists()) {
				FileUtil.deleteFile(file);
			}
			fin = new FileInputStream(new File(sourcePath));
			fout = new FileOutputStream(new File(targetPath));
			// Each chunk of up to 5120 bytes goes through update, which can hold back bytes that
			// don't fill a whole cipher block; for example, a 12000-byte file is read as 5120,
			// 5120 and 1760 bytes.
			while ((read = fin.read(buffer)) != -1) {
				fout.write(cipher.update(buffer, 0, read));
				fout.flush();
			}
			// doFinal emits the held-back tail plus any padding; without it the last block would
			// be missing from the output.
			fout.write(cipher.doFinal());
			fout.flush();
			return true;
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fout != null) {
				try {
					fout.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 初始化加密器
	 *
	 * @param key
	 *            密钥
	 * @param mode
	 *            加密或解密模式
	 */
	private static Cipher createCipher(byte[] key, int mode)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException {
		// DES 算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// DESKeySpec throws InvalidKeyException when key has fewer than 8 bytes and ignores the
		// bytes past the eighth.
		DESKeySpec dks = new DESKeySpec(key);// 创建一个 DESKeySpec 对象
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(getAlgorithm());// 创建一个密匙工厂，然后用它把 DESKeySpec 转换成一个 SecretKey 对象
		SecretKey securekey = keyFactory.generateSecret(dks);
		// Cipher 对象实际完成加密或解密操作
		Cipher cipher = Cipher.getInstance(getAlgorithm());
		// 用密匙初始化 Cipher 对象
		cipher.init(mode, securekey, sr);
		return cipher;
	}

	// 解密文件
	public static boolean decryptFile(String sourcePath, String targetPath,
			byte[] key) throws Exception {
		// Same argument checks and false result as encryptFile; the same streaming steps then run
		// in decrypt mode.
		if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)
				|| !FileUtil.fileExists(sourcePath) || key == null) {
			return false;
		}
		byte[] buffer = new byte[1024 * 5];
		Cipher cipher = createCipher(key, Cipher.DECRYPT_MODE);
		int read = 0;
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			File file = new File(targetPath);
			if (file.exists()) {
				FileUtil.deleteFile(file);
			}
			fin = new FileInputStream(new File(sourcePath));
			fout = new FileOutputStream(new File(targetPath));
			// update returns plaintext for the whole blocks received so far; doFinal below removes
			// the padding and throws if the input doesn't end on a valid block.
			while ((read = fin.read(buffer)) != -1) {
				fout.write(cipher.update(buffer, 0, read));
				fout.flush();
			}
			fout.write(cipher.doFinal());
			fout.flush();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when the copy has finished, because any exception from reading, update or
		// doFinal propagates after the finally block.
		return true;
	}

	/**
	 * Same key and Cipher setup as createCipher in encrypt mode, but the whole input goes through
	 * one doFinal call.
	 */
	private static byte[] encryptBytes(byte[] input, byte[] key)
			throws Exception {
		// DES 算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);// 创建一个 DESKeySpec 对象
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(getAlgorithm());// 创建一个密匙工厂，然后用它把 DESKeySpec 转换成一个 SecretKey 对象
		SecretKey securekey = keyFactory.generateSecret(dks);
		// Cipher 对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(getAlgorithm());
		// 用密匙初始化 Cipher 对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		// 现在，获取数据并加密
		// 正式执行加密操作
		return cipher.doFinal(input);
	}

	/**
	 * Decrypt counterpart of encryptBytes; the parameter output holds the ciphertext.
	 */
	private static byte[] decryptBytes(byte[] output, byte[] key)
			throws Exception {
		// DES 算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);// 创建一个 DESKeySpec 对象
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(getAlgorithm());// 创建一个密匙工厂，然后用它把 DESKeySpec 转换成一个 SecretKey 对象
		SecretKey securekey = keyFactory.generateSecret(dks);
		// Cipher 对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(getAlgorithm());
		// 用密匙初始化 Cipher 对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		// 现在，获取数据并解密
		return cipher.doFinal(output);
	}

	public static String getAlgorithm() {
		return ALGORITHM;
	}

}
