/*
 * Enumerates the analysis request kinds, each with a description and a lazily created parameter
 * map that AnalysisRequestConfig reads when building headers.
 */
package com.obdera.startup.analysis;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.config.BuildParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求类型
 */
public enum AnalysisRequestType implements BuildParams {
	// 提交手机信息
	REQUEST_PHONE("提交手机信息"),
	// 检查签名
	REQUEST_CHECKSIGN("检查签名"), 
	// 提交唯一令牌
	REQUEST_TOKEN("提交唯一令牌"),
	REQUEST_MEMBERLEVEL("联盟号"), REQUEST_USEITME("用户使用时间"), REQUEST_RECOMMEND(
			"应用推荐"), REQUEST_REGIST("注册信息"), REQUEST_FEEDBACK("请求反馈");
	private String desc = "";
	/**
	 * Each constant is one shared instance, so values added by one caller stay for later users of
	 * that constant until they are overwritten; the map is null until the first addParam.
	 */
	private Map<String, String> map = null;

	private AnalysisRequestType(String desc) {
		this.desc = desc;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public String getTempUrl() {
		return null;
	}

	@Override
	public void addParam(String key, String param) {
		try {
			if (map == null)
				map = new HashMap<String, String>();
			map.put(key, param);
		} catch (Exception e) {
			Logger.error("ExtraUrl", e.toString());
		}
	}

	@Override
	public Map<String, String> getMap() {
		return map;
	}

}
