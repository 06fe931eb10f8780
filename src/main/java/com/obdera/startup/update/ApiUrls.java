/*
 * Holds the server endpoint constants; most are built by appending a path to one base address. A
 * separate portal address and a sign-check key string sit alongside them.
 */
package com.obdera.startup.update;

/**
 * 接口地址的常量类
 *
 */
public interface ApiUrls {
	// 服务器基础域名地址
	public static final String BASE_URL = "http://manage.mobile.example/analysisApi";
	// 意见反馈接口地址
	public static final String FEEDBACK_URL = BASE_URL
			+ "/uploadFeedback.shtm";

	// 批量上传基础信息接口地址
	public static final String BATCH_BASE_INFO_URL = BASE_URL
			+ "/batchUploadBaseInfo.shtm";

	// 检查签名接口地址
	public static final String CHECK_SIGN_URL = BASE_URL + "/checkSign.shtm";

	// 上传token接口地址
	public static final String UPLOAD_TOKEN_URL = BASE_URL + "/uploadToken.shtm";

	// 更新用户等级接口地址
	public static final String UPDATE_MEMBER_LEVEL_URL = BASE_URL
			+ "/updateAppMemberLevel.shtm";

	// 上报用户使用时间
	public static final String UPLOAD_USE_TIME_URL = BASE_URL
			+ "/uploadUseTime.shtm";

	// 门户接口地址
	public static final String PORTAL_API_URL = "http://portal.example/api/index.php";

	// 检查签名的key
	public static final String CHECK_SIGN_KEY = "YOUR_CHECK_SIGN_KEY";

	/**
	 * Appended to the same base address as the other analysis endpoints.
	 */
	public static final String RECOMMEND_LIST_URL = BASE_URL
			+ "/getReccommendList.shtm";

	/**
	 * This is only a path and is not joined to any base address here, so callers must add a host
	 * in front.
	 */
	public static final String INSERT_LOG_PATH = "/log/insertLog.shtm";

}
