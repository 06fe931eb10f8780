/*
 * Checks the server for a newer build and, when one is due, shows an update dialog whose buttons
 * open the download URL, record an ignore, or simply close. checkUpdate sends the request, and
 * checkCallback compares the server version code with the installed one. When an update is due,
 * checkCallback passes a what-11112 message straight to updateHandler.handleMessage, which on the
 * splash path shows the dialog only once the ignore period has expired. Outcomes reach the caller
 * through resultHandler as MSG_UPDATE_PENDING or MSG_UPDATE_SKIPPED, and each dialog listener
 * finishes with release().
 */
package com.obdera.startup.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import androidx.core.content.FileProvider;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.imagecache.AppUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.framework.util.FileUtil;
import com.obdera.startup.R;
import com.obdera.startup.dialog.PrefsHolder;
import com.obdera.startup.prefs.AppPrefs;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

/**
 * App升级
 * 
 */
public class AppUpdater
{
	/**
	 * Used both as the log tag and as the key that release() passes to cancelRequests.
	 */
	private final String tag = "Updater";
	private Context context;
	/**
	 * 升级信息
	 */
	private UpdateInfo updateInfo = null;

	/**
	 * Built once in showDialog; while it is non-null, later showDialog calls change nothing.
	 */
	private UpdateDialog updateDialog;
	/**
	 * 保存的APK 名称
	 */
	public static String apkFileName = "/temp.apk";
	/**
	 * apk下载器
	 */
	private ApkDownloader downloader;

	/**
	 * checkCallback calls handleMessage on it directly, so the dialog logic runs synchronously
	 * inside the network callback instead of being queued.
	 */
	public Handler updateHandler;

	// 保存来源
	private String source;
	/**
	 * May be null with the first constructor, so every send is guarded by a null check.
	 */
	private Handler resultHandler;
	/** 从闪屏来升级 **/
	public final static String FROM_SPLASH = "SPLASH";
	/** 从设置屏幕来升级 **/
	public final static String FROM_SETTING = "SETTING";

	/** 处理的结果 */
	public static final int MSG_UPDATE_PENDING = 7;

	/**
	 * Sent whenever the flow ends without a pending update: no app key, a null or failed check, an
	 * active ignore period, or a skip or cancel click.
	 */
	public static final int MSG_UPDATE_SKIPPED = 8;
	
	/**
	 * Appended to the package name to form the FileProvider authority used in installApk.
	 */
	private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

	/**
	 * fromPage must not be null, because source.equals is called on it in the handler and in the
	 * listeners.
	 */
	public AppUpdater(Context context, Handler handler, String fromPage)
	{
		this.context = context;
		this.source = fromPage;
		this.resultHandler = handler;
		updateHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 11112:
					updateInfo = (UpdateInfo)msg.obj;
					String content = updateInfo.getContent();
					String versionName = updateInfo.getVersionName();
					long ignoreTime = 0;
					// A null or empty ignore time leaves 0; non-numeric text makes Long.parseLong
					// throw NumberFormatException.
					if (updateInfo.getIgnoreTime() != null && !updateInfo.getIgnoreTime().equals(""))
					{
						ignoreTime = Long.parseLong(updateInfo.getIgnoreTime());
					}
					// Only the splash path honours the ignore period; from settings the dialog is
					// always offered.
					if (source.equals(FROM_SPLASH))
					{
						// 版本升级忽略期已过
						if (UpdateTimeChecker.isExpired(ignoreTime))
						{
							showDialog(content, versionName);
						}
						else
						{
							// 版本升级忽略期之内，不更新
							if (resultHandler != null)
								resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
						}
					}
					else
					{
						showDialog(content, versionName);
					}
					break;

				}
			}
		};
	}

	/**
	 * @Title: checkUpdate
	 * @Description: 检查更新
	 */
	public void checkUpdate()
	{
        // Without an app key no request is sent, and the caller is told SKIPPED at once.
        if (StringUtil.isNotEmpty(DeviceInfoUtils.getAppKey(context)))
        {
            String uid = AppPrefs.getInstance().getUid();
            new UpdateRequest().requestUpdate(uid, checkCallback);
        }
        else
        {
			if (resultHandler != null)
				resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
        }
	}

	/**
	 * 点击升级
	 */
	private View.OnClickListener updateClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			updateDialog.dismiss();
            if (context != null && updateInfo != null && StringUtil.isNotEmpty(updateInfo.getDownloadUrl())) {

                Intent i = new Intent();
                i.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(updateInfo.getDownloadUrl());
                i.setData(content_url);
                // NEW_TASK is needed because the stored context may not be an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                // From the splash screen the app exits after handing off to the download page.
                if(source.equals(FROM_SPLASH))
                {
                    AppUtil.exitApp(context);
                }
            }
            else
            {
            	if (resultHandler != null)
    				resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
            }
            release();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	/**
	 * 点击忽略
	 */
	private View.OnClickListener skipClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			updateDialog.dismiss();
			if (resultHandler != null)
				resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
			if (updateInfo != null)
			{
				// Type "2" means a forced update, so closing the dialog exits the app instead of
				// recording an ignore.
				if ("2".equals(updateInfo.getUpdateType()))
				{
					// 强制更新
					Logger.info(tag, context.getString(R.string.start_update_force));
					AppUtil.exitApp(context);

				}
				else
				{

					// Integer.parseInt throws if the server version code is not numeric.
					int newVersionCode = Integer.parseInt(updateInfo.getVersionCode());

					AppPrefs AppPrefs = com.obdera.startup.prefs.AppPrefs
							.getInstance();
					// Only raises the stored version code and never lowers it.
					if (AppPrefs.getAppVerCode() < newVersionCode)
					{
                        //更新版本
						AppPrefs.setAppVerCode(newVersionCode);
					}
					// Stores the ignore time and flag that the splash path checks before offering
					// this update again.
					PrefsHolder.getInstance().setUpdateIgnoreTime(UpdateTimeChecker.currentTime());
					PrefsHolder.getInstance().setUpdateIgnore(true);

					ShortToast.show(context, "忽略后仍可在设置中手动升级");
				}
			}
            release();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	/**
	 * 点击取消
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Used on the settings path; unlike skipClickListener, it records no ignore time or
			// flag.
			updateDialog.dismiss();
			if (resultHandler != null)
				resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
            release();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	/**
	 * 检查结果回调
	 */
	private UpdateCallback checkCallback = new UpdateCallback()
	{
		@Override
		public void onResult(UpdateInfo info)
		{
			if (info == null)
			{
				// 发送跳过消息
				if (resultHandler != null)
					resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
				return;
			}

			boolean needUpdate = false;

			// Type "0" means no update whatever the versions. Otherwise an update is due only when
			// the server code is strictly greater: server 120 against installed 118 is due, but
			// 118 against 118 is not.
			if (!("0".equals(info.getUpdateType())))
			{
				int serverVerCode = Integer.parseInt(info.getVersionCode()); // 后台标识版本号
				int appVerCode = DeviceInfoUtils.getAppVersionCode(context);
				if (serverVerCode > appVerCode)
					needUpdate = true;
			}

			if (needUpdate)
			{
				Message message = new Message();
				message.obj = info;
				message.what = 11112;
				updateHandler.handleMessage(message);
			}
			else
			{
                if(source.equals(FROM_SETTING))
				ShortToast.show(context.getApplicationContext(), "已是最新版本");
			}
			// If an update was due but the dialog stayed null, the handler or showDialog has
			// already sent SKIPPED (ignore period or no context). This guard stops a second result
			// from being sent. A type "2" response reports PENDING even when no newer version
			// exists.
			if (resultHandler != null && !(needUpdate && updateDialog == null))
			{
				// 发送处理结果
				if ("2".equals(info.getUpdateType()) || needUpdate)
					resultHandler.sendEmptyMessage(MSG_UPDATE_PENDING);
				else
					resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
			}

		}

		@Override
		public void onError()
		{
			if (resultHandler != null)
			{
				// 发送跳过消息
				resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
			}
		}
	};

	/**
	 * The Handler created here has no handleMessage override, so result messages are posted but
	 * nothing acts on them. Like the other constructor, it must run on a thread with a Looper,
	 * because it creates Handlers.
	 */
	public AppUpdater(Context context, String fromPage)
	{
		this.context = context;
		this.source = fromPage;
		this.resultHandler = new Handler();
		updateHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 11112:
					updateInfo = (UpdateInfo)msg.obj;
					String content = updateInfo.getContent();
					String versionName = updateInfo.getVersionName();
					long ignoreTime = 0;
					if (updateInfo.getIgnoreTime() != null && !updateInfo.getIgnoreTime().equals(""))
					{
						ignoreTime = Long.parseLong(updateInfo.getIgnoreTime());
					}
					if (source.equals(FROM_SPLASH))
					{
						// 版本升级忽略期已过
						if (UpdateTimeChecker.isExpired(ignoreTime))
						{
							showDialog(content, versionName);
						}
						else
						{
							// 版本升级忽略期之内，不更新
							if (resultHandler != null)
								resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
						}

					}
					else
					{
						showDialog(content, versionName);

					}
				
					break;

				}
			}
		};
	}

	/**
	 * Downloads the APK into the cache directory under apkFileName, then installs it through
	 * installFromCache when the download succeeds. A download error or a missing URL reports
	 * SKIPPED.
	 */
	private void startDownload()
	{
		if (updateInfo != null
				&& StringUtil
						.isNotEmpty(updateInfo.getDownloadUrl()))
		{
			String cacheApkPath = context.getCacheDir()
					.getAbsolutePath();
			downloader = new ApkDownloader(context,
					updateInfo.getDownloadUrl(),
					cacheApkPath, apkFileName);
			downloader.setOnErrorListener(new DownloadErrorListener()
			{

				@Override
				public void onError(String info)
				{
					if (resultHandler != null)
						resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);

				}
			});
			downloader
					.setOnSuccessListener(new DownloadSuccessListener()
					{

						@Override
						public void onSuccess(String... path)
						{
							installFromCache();
						}
					});
			downloader.start();
		}
		else
		{
			if (resultHandler != null)
				resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
		}
	}

	private void showDialog(CharSequence content, String versionName)
	{

		if (context != null)
		{
			if (updateDialog == null)
			{
				updateDialog = new UpdateDialog(context);
				// Shows the newly created dialog before filling in its views.
				if (!updateDialog.isShowing() && context != null)
				{
					updateDialog.show();
				}

				UpdateDialog.UpdateDialogView updateView = updateDialog
						.getUpdateView();
				// For example, versionName "2.3.1" is shown as "V2.3.1"; the content is rendered
				// as HTML.
				updateView.versionText.setText("V" + versionName);
				if (content != null)
					updateView.messageText.setText(Html
							.fromHtml(content.toString()));
				if (updateInfo != null)
				{
					// 更新类型，0:不需要更新,2:强制更新
					if (!"2".equals(updateInfo.getUpdateType()))
					{
						updateView.downloadButton.setText("立即更新");
						updateView.downloadButton
								.setOnClickListener(updateClickListener);

						// The dialog cannot be dismissed outside its buttons in either case; a
						// forced update also hides the close button.
						updateDialog.setDialogCancelable(false);
					}
					else
					{
						updateView.downloadButton.setText("强制更新");
						updateView.downloadButton
								.setOnClickListener(updateClickListener);

						updateDialog.hideCloseButton();
						updateDialog.setDialogCancelable(false);
					}

					// On the splash path, closing a normal update counts as an ignore. With a
					// forced update the close button gets no listener and is hidden. On the
					// settings path, closing only cancels.
					if (source.equals(FROM_SPLASH))
					{ // 从闪屏来的点击关闭即忽略
						// 当满足强制更新时，忽略按钮不出现
						if (!"2".equals(updateInfo.getUpdateType()))
						{

							updateView.closeButton
									.setOnClickListener(skipClickListener);
						}
					}
					else
					{
						updateView.closeButton
								.setOnClickListener(cancelClickListener);
					}

				}
				else
				{
					if (resultHandler != null)
						resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
				}

			}
		}
		else
		{
			if (resultHandler != null)
				resultHandler.sendEmptyMessage(MSG_UPDATE_SKIPPED);
		}
	}

	/**
	 * Cancels the dialog only while the context is still set.
	 */
	private void cancelDialog()
	{
		if (context != null)
		{
			updateDialog.cancel();
		}
	}
	
	private void installApk(String path)
	{
		if (StringUtil.isNotEmpty(path))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				//7.0之后Uri.fromFile改用FileProvider.getUriForFile
				uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, new File(path));
			}
			else
			{
				uri = Uri.fromFile(new File(path));
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
			AppUtil.exitApp(context);
		}
	}

	/**
	 * 更新软件
	 */
	private void installFromCache()
	{
		try
		{
			String appPath = context.getCacheDir()
					.getAbsolutePath()
					+ apkFileName;
			// Makes the APK in the private cache directory world-readable so the installer can
			// open it.
			FileUtil.chmod("644", appPath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + appPath),
					"application/vnd.android.package-archive");
			context.startActivity(intent);

			AppUtil.exitApp(context);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears the context before calling cancelDialog, then cancels the Volley requests filed under
	 * tag.
	 */
	public void release()
	{
		context = null;
		cancelDialog();
		BaseVolleyApplication.getInstance().cancelRequests(tag);
	}

}
