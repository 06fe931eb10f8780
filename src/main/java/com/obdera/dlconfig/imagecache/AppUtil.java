/*
 * Static helpers for app-wide tasks: shutting the app down, reading the signing certificate's
 * public-key modulus, checking whether a service runs or an activity is gone, building paths on
 * external storage and testing for the main thread. Each path helper returns "" when StorageUtils
 * reports external storage unavailable, so callers must handle an empty path. getBackupPath takes
 * its folder name from the BaseConfig singleton, so it only sees the configured value once
 * BaseConfig.init has been called.
 */
package com.obdera.dlconfig.imagecache;

import com.obdera.deviceinfo.StorageUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.obdera.dlconfig.database.DbHelper;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.ActivityStack;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Properties;

public class AppUtil
{
	private static final String TAG = "AppUtil";
	
	/**
	 * 退出app
	 * 1.处理数据库<br>
	 * 2.关闭所有Activity<br>
	 * 3.结束当前进程<br>
	 * @param context
	 */
	public static void exitApp(Context context)
	{
		try
		{
			// The backup runs first because killProcess ends the process at once; an exception in
			// any step skips the steps after it.
			DbHelper.getInstance().backupToExternal();
			// 关闭所有Activity
			ActivityStack.getInstance().finishAll();
			// 退出根进程
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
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
			// Newlines become commas and spaces are dropped so the key text is one line. The
			// substring then starts 8 characters after "modulus" (its 7 letters plus one
			// separator) and stops before ",public". If ",public" is absent, indexOf gives -1,
			// substring throws, and the catch leaves the result as "".
			key = key.replace("\n", ",");
			key = key.replace(" ", "");
			signatures = key.substring(key.indexOf("modulus")+8, key.indexOf(",public"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signatures;
	}
	/**
	 * 获取应用信息
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context)
	{
		PackageManager pm = context.getPackageManager();
		try
		{
			return pm.getPackageInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 判断服务是否正在运行
	 * @param serviceName
	 * @param context
	 * @return
	 */
	public static boolean isServiceRunning(String serviceName, Context context)
	{
		// Asks the system for at most 50 running services; a service past that count is reported
		// as not running.
		return isServiceRunning(serviceName, context, 50);
	}
	
	/**
	 * 判断服务是否正在运行
	 * @param serviceName
	 * @param context
	 * @param num 用来设定maxNum
	 * @return
	 */
	public static boolean isServiceRunning(String serviceName, Context context, int num)
	{
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(num);

		for(int i=0; i<mServiceList.size(); i++)
		{
			// serviceName must be the fully qualified class name, since it is compared with
			// getClassName.
			if( serviceName.equals( mServiceList.get(i).service.getClassName() ) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断Activity是否Destroy<br>
	 * @param mContext
	 * @return
	 */
	public static boolean isActivityDestroyed(Context mContext)
	{
		// 判断context是否存在
		if (mContext == null)
			return true;

		// A non-Activity context such as the application counts as alive; for an Activity,
		// finishing already counts as destroyed.
		if (mContext instanceof Activity && mContext != null)
		{
			Activity mActivity = (Activity) mContext;
			
			boolean isRecycled = false;
			if (mActivity != null)
			{
				if (mActivity.isFinishing())
				{
					isRecycled = true;
				}
				// isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					if (mActivity.isDestroyed())
					{
						isRecycled = true;
					}
				}
			}
			return isRecycled;
		}
		
		return false;
	}
	
	/**
	 * 获取程序外部(扩展)存储私有文件目录
	 * @return sdcard/Android/data/包名/files
	 */
	public static String getExternalFilesPath()
	{
		if(!StorageUtils.isExternalStorageAvailable()) return "";
		
		// For a package p this gives <external root>/Android/data/p/files, using the context held
		// by AppConfig.
		return android.os.Environment.getExternalStorageDirectory().getPath()+"/Android/data"+File.separator+AppConfig.getContext().getPackageName()+"/files";
	}
	
	/**
	 * 获取程序外部(扩展)存储缓存文件目录
	 * @return sdcard/Android/data/包名/cache
	 */
	public static String getExternalCachePath()
	{
		if(!StorageUtils.isExternalStorageAvailable()) return "";
		
		return android.os.Environment.getExternalStorageDirectory().getPath()+"/Android/data"+File.separator+AppConfig.getContext().getPackageName()+"/cache";
	}

    /*
     * 获取备份目录
     * */

    public static String getBackupPath() {

        if (!StorageUtils.isExternalStorageAvailable()) {
            return "";
        }

        String dirBase = "backup";
        String rootDir = Environment.getExternalStorageDirectory().getPath();
        BaseConfig instance = BaseConfig.getInstance();
        Properties properties = instance.getProperties();
        if (properties != null) {
            // Falls back to "backup" when properties are null (BaseConfig not initialised or its
            // asset not opened) and when "basepath" is missing or empty; for example, no basepath
            // gives <external root>/backup.
            dirBase = properties.getProperty("basepath");
        }
        if (TextUtils.isEmpty(dirBase)) {
            dirBase = "backup";
        }
		
        return rootDir + File.separator + dirBase;
    }

	/**
	 * 判断当前线程是否是主线程<br>
	 * @return
	 */
	public static boolean isMainThread()
	{
		// myLooper is null on a thread without a Looper, so such threads give false.
		return Looper.getMainLooper() == Looper.myLooper();
	}
}
