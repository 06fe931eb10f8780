/*
 * Base for one-shot network calls. A subclass picks GET (0) or POST (1), calls initRequest with a
 * URL and an optional form map, and then calls execute to queue the request. Results come back
 * through the subclass's NetCallback methods. Any other type value falls back to GET.
 */
package com.obdera.startup.provider;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.provider.net.JsonGetRequest;
import com.obdera.framework.provider.net.JsonPostRequest;
import com.obdera.framework.provider.net.NetCallback;
import com.obdera.framework.provider.net.VolleyRequest;

import java.util.Map;

/**
 * 基类
 */
public abstract class BaseProvider implements NetCallback {
	VolleyRequest request;
	int type;
	private String logTag = "CommonProvider";

	// type：0 为 Get，1 为 Post
	public BaseProvider(int type) {
		this.type = type;
	}

	/**
	 * Must run before execute, which queues whatever request this built. For POST, the given map
	 * is returned as the body when Volley asks for it, and a null map is only logged.
	 */
	public void initRequest(String url, final Map<String, String> params) {
		if (type == 0) {
			request = new JsonGetRequest(url);
		} else if (type == 1) {
			request = new JsonPostRequest(url) {
				@Override
				public Map<String, String> buildParams() {
					if (params == null) {
						Logger.error(logTag, "未设置map");
					}
					return params;
				}
			};
		} else {
			// 默认为Get
			request = new JsonGetRequest(url);
		}
		request.setCallback(this);
	}

	public void execute() {
		BaseVolleyApplication.getInstance().addRequest(request);
	}
}
