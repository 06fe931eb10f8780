/*
 * Reports the device id as the union id through the REQUEST_MEMBERLEVEL GET request, doing all the
 * work inside the constructor; success and failure are only logged.
 */
package com.obdera.startup.provider;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.startup.analysis.AnalysisRequestConfig;
import com.obdera.startup.analysis.AnalysisRequestType;

/**
 * 提交联盟ID数据
 */
public class MemberLevelProvider extends BaseProvider {
	private static String TAG = "AppMemberLevelProvider";
	private Context context;

	public MemberLevelProvider(Context appContext) {
		super(0);
		this.context = appContext;
		String unionID = DeviceInfoUtils.getDeviceId(appContext);
		// An empty id, or the literal text "null", skips the call: no request is built and execute
		// is never reached.
		if (TextUtils.isEmpty(unionID) || "null".equalsIgnoreCase(unionID)) {
			Logger.warn(TAG, "联盟ID为空！");
			return;
		}
		AnalysisRequestType request_type = AnalysisRequestType.REQUEST_MEMBERLEVEL;
		request_type.addParam("unionID", unionID);
		initRequest(AnalysisRequestConfig.getInstance().getUrl(request_type),
				null);
		execute();
	}

	@Override
	public void onSuccess(String response) {
		Logger.info(TAG, "提交联盟ID");

	}

	@Override
	public void onFailure(String response) {
		Logger.error(TAG, "提交联盟ID失败");
	}

}
