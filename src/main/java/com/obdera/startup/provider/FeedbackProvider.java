/*
 * Submits user feedback as a GET to the feedback endpoint and shows a loading dialog while the
 * call runs. submit copies the FeedbackInfo fields into the shared REQUEST_FEEDBACK constant, and
 * FeedbackTask builds its URL from that constant in its constructor, so the params must be added
 * before the task is created. On success, the activity shows a toast and finishes; on failure,
 * only the dialog is dismissed.
 */
package com.obdera.startup.provider;

import android.app.Activity;

import com.obdera.framework.config.BuildParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.startup.AppResources;
import com.obdera.startup.analysis.AnalysisRequestConfig;
import com.obdera.startup.analysis.AnalysisRequestType;
import com.obdera.startup.analysis.entity.FeedbackInfo;
import com.obdera.startup.dialog.DialogUtil;

/**
 * 用来提交反馈
 */
public class FeedbackProvider {
	private static final String TAG = "AFeedback";
	private Activity activity;
	private FeedbackTask feedbackTask;

	public FeedbackProvider(Activity activity) {
		this.activity = activity;
	}

	class FeedbackTask extends BaseProvider {

		public FeedbackTask(BuildParams requestType) {
			super(0);
			// The URL already carries every field as query, so no form map is given.
			initRequest(AnalysisRequestConfig.getInstance().getUrl(requestType),
					null);
		}

		@Override
		public void onSuccess(String response) {
			DialogUtil.dismissLoading(activity);
			ShortToast.showToast(activity,
					activity.getString(AppResources.StringRes.start_feedback_success));
			if (activity instanceof Activity) {
				activity.finish();
			}
		}

		@Override
		public void onFailure(String response) {
			DialogUtil.dismissLoading(activity);
		}
	}

	public void submit(FeedbackInfo info) {
		if (!NetworkUtil.isConnected(activity)) {
            return;
        }
        DialogUtil.showLoading(activity, "正在提交...");
        if(info == null) {
            return;
        }
        AnalysisRequestType request_type = AnalysisRequestType.REQUEST_FEEDBACK;
        request_type.addParam("content", info.content);
        request_type.addParam("email", info.email);
        request_type.addParam("userID", info.userID);
        request_type.addParam("siteID", info.siteID);
        request_type.addParam("platformSource", info.platformSource);
        feedbackTask = new FeedbackTask(request_type);
        feedbackTask.execute();
	}
}
