/*
 * Makes sure a native library file ends up in the folder passed in the "vitamioLibARMPath" extra.
 * It reuses a copy already in the download folder, or else downloads one to a ".tp" temp name and
 * renames it when done. It then copies the file into the target folder on a worker thread.
 * Progress, failure and completion go out as broadcasts on ACTION_DOWNLOAD with a "cmd" extra. The
 * started flag, the downloader and storageDir are shared by the start path, the handler callbacks
 * and the network receiver.
 */
package com.obdera.dldownload.download.down;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.deviceinfo.StorageUtils;
import com.obdera.framework.util.StringUtil;
import com.obdera.classroom.cwarepackage.download.ProgressDownloader;
import com.obdera.dlconfig.common.util.CallbackHandler;
import com.obdera.framework.util.FileUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 类描述：下载类
 */
public class AddonDownloadService extends Service {

	/**
	 * Used both as the handler message code from the downloader and as the "cmd" value broadcast
	 * to listeners.
	 */
	public final static int CMD_DOWNLOAD_COMPLETE = 11; // 下载完成

	
	public final static int CMD_COPY_COMPLETE = 12;
	public final static int CMD_RESERVED_13 = 13;

	private static final String LIB_URL = "http://www.chinaacc.com/android/libarm.so";

	/**
	 * Stops a second start command from launching a parallel download or copy; each path that
	 * stops the service clears it first.
	 */
	private boolean started = false;
	private static final String TEMP_SUFFIX = ".tp";

	/** 用于在前台接收下载进度以及结果等 */
	public static final String ACTION_DOWNLOAD = "com.obdera.libarm.downlaod";
	/** 用于保存文件的名字 */
	public static final String LIB_FILE_NAME = "libarm.so";
	/**
	 * Chosen once in onCreate. A finished file kept here is reused on later starts, so no download
	 * is needed.
	 */
	private String storageDir;
	private static final int MAX_RETRIES = 3;
	private String vitamioLibPath;
	private Context serviceContext;
	private CallbackHandler messageHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		serviceContext = this;
		// Downloader progress, download errors and network loss all reach handleMessage through
		// this one handler.
		messageHandler = new CallbackHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return AddonDownloadService.this.handleMessage(msg);
			}
		});

		storageDir = DownloadPathUtil.findAvailableDownloadPath(null);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(networkReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
		// Ignores a null intent and any start command that arrives while a download or copy is
		// still in progress.
		if (started || intent == null) {// 如果已经开始了就返回
			return super.onStartCommand(intent, flags, startId);
		}
		started = true;
		if (intent.hasExtra("vitamioLibARMPath")) { // 设置lib路径
			vitamioLibPath = intent.getStringExtra("vitamioLibARMPath");
			//判断存储路径是否可用，有无存储空间
			if (!StringUtil.isNotEmpty(storageDir) || !StorageUtils.hasEnoughSpace(storageDir)) {// 无存储路径
				if (downloader != null) {
					downloader.setPaused(true);
				}
				Intent failIntent = new Intent();
				failIntent.setAction(ACTION_DOWNLOAD); // 下载失败的action
				failIntent.putExtra("cmd", -1);
				failIntent.putExtra("msg", "存储卡空间不足");
				sendBroadcast(failIntent);
				// Cleared before stopSelf so a later start command can try again.
				started = false;
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}
			// The plain name only exists after the rename in handleMessage, because the downloader
			// writes to the name plus ".tp".
			File tFile = new File(storageDir, LIB_FILE_NAME);
			if (tFile.exists()) { // 已经存在lib文件
				copyLibToTarget();
			} else {
				startDownload();
			}
		}
		return super.onStartCommand(intent, flags, startId);

	}

	private void startDownload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Assigned on the worker thread, so onDestroy and handleMessage can still see
				// null, which is why they check it.
				downloader = new ProgressDownloader(LIB_URL, storageDir,
						LIB_FILE_NAME + TEMP_SUFFIX, MAX_RETRIES,
						messageHandler, serviceContext);
				try {
					downloader.download();
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					// Uses the same -1 code as any other failure, so the handler pauses,
					// broadcasts cmd -1 and stops the service.
					message.what = -1;
					messageHandler.sendMessage(message);
				}
			}
		}).start();
	}

	private void copyLibToTarget() {
		new Thread() {
			public void run() {
				FileUtil.makeDirs(vitamioLibPath);
				File tFile = new File(vitamioLibPath, LIB_FILE_NAME);
				try {
					// A failure here is only logged; the exists check below turns it into a
					// failure broadcast.
					tFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				File sFile = new File(storageDir, LIB_FILE_NAME);
				if (!tFile.exists() || !FileUtil.copyFile(sFile, tFile)) {
					// copy失败
					Intent intent = new Intent();
					intent.setAction(ACTION_DOWNLOAD); // 复制失败的action
					intent.putExtra("cmd", -1);
					sendBroadcast(intent);
				} else {// copy到目标文件成功
					Intent intent = new Intent();
					intent.setAction(ACTION_DOWNLOAD); // 复制完成的action
					// A cmd value of 8 tells listeners the copy into the target folder succeeded.
					intent.putExtra("cmd", 8);
					sendBroadcast(intent);
				}

				started = false;
				stopSelf(); // 停止本服务
			};
		}.start();
	}

	private ProgressDownloader downloader;

	@Override
	public void onDestroy() {
		if (downloader != null) {
			downloader.setPaused(true);
		}
		unregisterReceiver(networkReceiver);
		networkReceiver = null;
		super.onDestroy();
	}

	public boolean handleMessage(Message msg) {
		Intent intent = new Intent();
		// Only case 5 reads the map, so messages with no obj, such as -1 failures, are handled
		// without touching it.
		Map map = (Map) msg.obj;
		switch (msg.what) {
			case -1:
				if (downloader != null) {
					downloader.setPaused(true);
				}
				intent.setAction(ACTION_DOWNLOAD); // 下载失败的action
				intent.putExtra("cmd", -1);
				sendBroadcast(intent);
				started = false;
				stopSelf();
				break;
			case 5:// 返回正在下载的进度
				// String.valueOf turns a missing "percent" key into the text "null" instead of
				// throwing.
				String percent = String.valueOf(map.get("percent"));
				intent.setAction(ACTION_DOWNLOAD); // 下载进度的action
				intent.putExtra("cmd", 5);
				intent.putExtra("percent", percent);
				Logger.info("Addon", percent);
				sendBroadcast(intent);
				break;
			case CMD_DOWNLOAD_COMPLETE: // 下载完成
				intent.setAction(ACTION_DOWNLOAD); // 下载完成的action
				intent.putExtra("cmd", CMD_DOWNLOAD_COMPLETE);
				sendBroadcast(intent);

				String file = storageDir + File.separator + "libarm.so";
				// The copy only starts if renaming the temp file succeeds; the completion
				// broadcast has already gone out either way.
				if (FileUtil.renameFile(file + TEMP_SUFFIX, file)) {
					copyLibToTarget();
				}
				break;
		}
		return false;
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
			boolean checkNetwork = DownloadPathUtil
					.checkNetworkForDownload(context);
			// Any connectivity broadcast that fails the check becomes a -1 failure, and that ends
			// the current run.
			if (!checkNetwork) {
				Message message = new Message();
				message.what = -1;
				messageHandler.sendMessage(message);
			}

		}
	};
	/**
	 * Returns null, so clients can only start this service and cannot bind to it.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}
}
