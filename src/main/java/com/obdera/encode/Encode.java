package com.obdera.encode;

/**
 * JNI bindings into the native "hproxy" library. Every method returns the native int result, whose
 * meaning is defined on the native side.
 */
public class Encode {
	public Encode() {
	}

	/**
	 * 启动代理服务
	 * 
	 * @param host
	 *            域名
	 * @return 执行结果
	 */
	public native static int startHProxy(String host, String user,
			String userLogo);

	/**
	 * 设置域名
	 * 
	 * @param host
	 * @return 执行结果
	 */
	public native static int setHost(String host);

	/**
	 * 关闭服务
	 */
	public native static int stopHProxy();

	/**
	 * 以在线方式启动代理
	 */
	public native static int startHProxyOnLine(String dEncode);

	/**
	 * 以本地方式启动代理
	 */
	public native static int startHProxyOnLocal(String dEncode);

	/**
	 * 查询服务是否运行
	 */
	public native static int isRun();

	/**
	 * 加密文件
	 * 
	 * @param fromFilePath
	 * @param toFilePath
	 */
	public native static int Encodefile4self(String fromFilePath,
			String toFilePath);

	/**
	 * 重新加密文件
	 * 
	 * @param fromFilePath
	 * @param toFilePath
	 */
	public native static int reEncodefile4self(String fromFilePath,
			String toFilePath);

	/**
	 * 重新加密zip文件
	 * 
	 * @param fromFilePath
	 * @param toFilePath
	 * @param zipPath
	 */
	public native static int reEncodefile4zip(String fromFilePath,
			String toFilePath, String zipPath, String kk);

	/**
	 * 解密文件
	 * 
	 * @param fromFilePath
	 * @param toFilePath
	 */
	public native static int Decodefile(String fromFilePath, String toFilePath);

	/**
	 * 查询是否加密
	 * 
	 * @param toFilePath
	 */
	public native static int isEncode(String toFilePath);
	
	public native static int addTryKey(String toFilePath);

	static {
		try {
			// Runs once, when the class is first initialized. Every native method above can be
			// called only after this load.
			System.loadLibrary("hproxy");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
