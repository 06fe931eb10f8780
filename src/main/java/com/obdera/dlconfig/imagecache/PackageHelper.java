/*
 * Static helpers about packages and this app's process: checking whether a package is installed,
 * reading the signing certificate modulus, killing the process, testing whether the app is in
 * front and launching it. bringToFront combines the last two: it calls launchApp with the app's
 * own package name only when isAppInForeground returns false.
 */
package com.obdera.dlconfig.imagecache;

import com.obdera.dlconfig.util.log.Logger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功   能: app 包助手
 * 
 */
public class PackageHelper {
	
	/**日志标识*/
	private static final String TAG = Logger.makeLogTag(PackageHelper.class);
	
	/**
	 * 判断某个包名是否已经安装
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 已经安装则返回true,否则返回false
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		
		final PackageManager packageManager = context.getPackageManager();
		// Flags 0 asks for basic info on every installed package; the names are gathered into a
		// list, and the lookup is an exact, case-sensitive match.
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		List<String> packageNameList = new ArrayList<String>();

		if (packageInfoList != null) {
			for (int ii = 0; ii < packageInfoList.size(); ii++) {
				packageNameList.add(packageInfoList.get(ii).packageName);
			}
		}

		return packageNameList.contains(packageName);
	}
	
	/**
	 * 获取签名信息
	 * @param context
	 * @return 签名信息
	 */
	public static String getSignatureModulus(Context context) {
		if (context == null){
			return "";
		}
		String signatures = "";
		try {
			String packageName = context.getPackageName();
			PackageManager pkManager = context.getPackageManager();
			PackageInfo paInfo = pkManager.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			Signature signature = paInfo.signatures[0];
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature
							.toByteArray()));
			String key = cert.getPublicKey().toString();
			key = key.replace("\n", ",");
			key = key.replace(" ", "");
			// Spaces are removed and newlines turned into commas, then the text from 8 characters
			// past "modulus" up to ",public" is kept; any failure, such as ",public" being absent,
			// is caught and yields "".
			signatures = key.substring(key.indexOf("modulus")+8, key.indexOf(",public"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signatures;
	}
	
	/**
	 * 杀死当前进程
	 */
	public static void killCurrentProcess(){
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static boolean isAppInForeground(Context context) {
		boolean state = false;
		String packageName = context.getPackageName();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks; a task counts only when both its top and its base activity
		// belong to this package.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : taskList) 
		{
			if (task.topActivity.getPackageName().equals(packageName)
					&& task.baseActivity.getPackageName().equals(packageName)) 
			{
				state = true;
				break;
			}
		}
		return state;
	}
	
	/**
	 * 把当前程序启动起来并运行至前台
	 * 
	 * @param context
	 */
	public static void bringToFront(Context context) {
		if (context == null){
			return;
		}
		if (!isAppInForeground(context)) {
			String packageName = context.getPackageName();
			launchApp(context, packageName);
		}
	}
	
	/**
	 * 启动app
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 */
	public static void launchApp(Context context, String packageName) {

		if (context == null || TextUtils.isEmpty(packageName)) {
			return;
		}

		PackageManager pm = context.getPackageManager();
		Intent appIntent = new Intent();
		appIntent = pm.getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null for a package with no launcher activity, and then
		// nothing is started.
		if (appIntent != null) {
			appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
			// context rather than an Activity; RESET_TASK_IF_NEEDED brings an existing task
			// forward instead of stacking a new one.
			appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(appIntent);
		}
		
	}
}
