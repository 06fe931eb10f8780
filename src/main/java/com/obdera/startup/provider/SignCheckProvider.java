/*
 * On construction, posts the app's signing-certificate modulus, app key and a signed time to the
 * checkSign endpoint, then reacts to the verdict. Code "0" shows a toast and, when a download path
 * is given, opens that path and exits the app. Code "1" is only logged, and any other code does
 * nothing.
 */
package com.obdera.startup.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.imagecache.AppUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.startup.analysis.AnalysisRequestConfig;
import com.obdera.startup.analysis.AnalysisRequestType;

import org.json.JSONObject;

/**
 * 提交验签请求
 */
public class SignCheckProvider extends BaseProvider {

	private static String TAG = "SignProvider";
	private Context context;

	public SignCheckProvider(Context appContext) {
		super(1);
		this.context = appContext;
		AnalysisRequestType request_type = AnalysisRequestType.REQUEST_CHECKSIGN;
		initRequest(
				AnalysisRequestConfig.getInstance().getCacheKey(request_type),
				AnalysisRequestConfig.getInstance().getHeaders(request_type));
		execute();
	}

	@Override
	public void onSuccess(String response) {
		// An empty response is ignored; a missing code or downloadpath key makes getString throw,
		// and the catch below logs it.
		if (!StringUtil.isNotEmpty(response)) {
			return;
		}
		try {

			JSONObject jsonObject = new JSONObject(response);
			// 返回0表示验签未通过，需要跳转到下载地址
			String code = jsonObject.getString("code");
			if ("0".equals(code)) {
				// 打开返回的下载地址
				String downloadpath = jsonObject.getString("downloadpath");
				ShortToast.showToast(context, "请使用官方客户端！");
				if (StringUtil.isNotEmpty(downloadpath)) {
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(downloadpath));
					// Required because the context passed in may not be an Activity, and starting
					// an activity from such a context needs a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					AppUtil.exitApp(context);
				} else {
					Logger.error(TAG, "apk下载路径错误");
				}
			} else if ("1".equals(code)) {
				Logger.info(TAG, "验签通过");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, e.toString());
		}

	}

	@Override
	public void onFailure(String response) {
		Logger.error(TAG, response);
	}

}
