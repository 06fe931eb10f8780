/*
 * Posts a phone-info content string to the batch upload endpoint as soon as the object is
 * constructed, using the REQUEST_PHONE headers as the form body. A server code of "1" is logged as
 * success, and anything else as failure. A network failure also shows a toast.
 */
package com.obdera.startup.provider;

import android.content.Context;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.startup.analysis.AnalysisRequestConfig;
import com.obdera.startup.analysis.AnalysisRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交手机信息
 */
public class PhoneMessageProvider extends BaseProvider {
	private Context context;

	public PhoneMessageProvider(String content, Context appContext) {
		super(1);
		this.context = appContext;
		AnalysisRequestType request_type = AnalysisRequestType.REQUEST_PHONE;
		// Must come before getHeaders, which reads content from the shared constant's map.
		request_type.addParam("content", content);
		initRequest(
				AnalysisRequestConfig.getInstance().getCacheKey(request_type),
				AnalysisRequestConfig.getInstance().getHeaders(request_type));
		execute();
	}

	@Override
	public void onSuccess(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);

			String code = jsonObject.optString("code");
			if ("1".equals(code))
				Logger.info("PhoneMessageProvider", "提交手机信息成功");
			else
				Logger.info("PhoneMessageProvider", "提交手机信息失败");

		} catch (JSONException e) {
			Logger.info("PhoneMessageProvider", "提交手机信息失败");
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String response) {
		ShortToast.showToast(context, "提交手机信息失败");
		Logger.info("PhoneMessageProvider", "提交手机信息失败");
	}

}
