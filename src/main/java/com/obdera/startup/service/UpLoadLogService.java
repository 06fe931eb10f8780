/*
 * Runs a service that, while it exists, listens for one broadcast action and starts an error-log
 * upload each time that action arrives. The receiver is registered in onCreate and unregistered in
 * onDestroy, so uploads can only be triggered between those two calls. Each upload gets a new
 * LogUploader bound to the service's shared handler, which only logs the result codes it receives.
 */
package com.obdera.startup.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.startup.log.LogUploader;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 日志文件上传
 *
 */
public class UpLoadLogService extends Service
{

	public static final String TAG = "UpLoadLogService";

	public static final String UPLOAD_LOG_ACTION = "com.cdeledu.upload_log";// 上传日志action

	private UploadLogReceiver uploadReceiver;

	public void onCreate()
	{
		super.onCreate();
		uploadReceiver = new UploadLogReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(UPLOAD_LOG_ACTION);
		this.registerReceiver(uploadReceiver, mFilter);
	}

	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws.
		this.unregisterReceiver(uploadReceiver);
	}

	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind, so the service is only usable in started mode.
		return null;
	}

	private class UploadLogReceiver extends BroadcastReceiver
	{

		public void onReceive(Context context, Intent intent)
		{
			// Passed to the analytics SDK before the action check, so every broadcast this
			// receiver gets is tracked, whether it matches or not.
			PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
			String action = intent.getAction();
			if (UPLOAD_LOG_ACTION.equals(action))
			{
				// 上传日志
				LogUploader uploadLog = new LogUploader(context,
						uploadHandler);
				uploadLog.uploadErrorLog();
			}
		}

	}

	/**
	 * Built with the no-argument constructor, so it is tied to the looper of the thread that
	 * creates the service, which for a service is the main thread.
	 */
	private Handler uploadHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 104: // 上传成功
				Logger.debug(TAG, "UPLOAD_SUCCESS");
				break;
			case 105: // 上传失败
				Logger.debug(TAG, "UPLOAD_FAULT");
				break;
			default:
			}
		}
	};
}
