/*
 * Collects the server endpoint addresses for feedback, base-info upload, sign check, token upload,
 * member level, use time and recommendations, plus a portal address and an encryption key.
 */
package com.obdera.framework.config2;

public interface ApiUrls {

    /**
     * Every URL_ constant except URL_INSERT_LOG is built by appending a path to this base.
     * URL_INSERT_LOG is only a path, and PORTAL_URL names a separate host of its own.
     */
    String BASE_URL = "http://manage.mobile.platform.example/analysisApi";

    /**
     * 保存意见反馈 url
     */
    public static final String URL_UPLOAD_FEEDBACK = BASE_URL
            + "/uploadFeedback.shtm";

    /**
     * 批量上传基础信息
     */
    public final static String URL_BATCH_UPLOAD_BASE_INFO = BASE_URL
            + "/batchUploadBaseInfo.shtm";

    /**
     * 检测签名URL
     */
    public static final String URL_CHECK_SIGN = BASE_URL + "/checkSign.shtm";

    /**
     * 上传token
     */
    public static final String URL_UPLOAD_TOKEN = BASE_URL + "/uploadToken.shtm";

    /**
     * 更新用户等级
     */
    public final static String URL_UPDATE_MEMBER_LEVEL = BASE_URL + "/updateAppMemberLevel.shtm";

    /**
     * 上传使用时长
     */
    public static final String URL_UPLOAD_USE_TIME = BASE_URL + "/uploadUseTime.shtm";

    /**
     * 门户模块地址
     */
    public static final String PORTAL_URL = "http://portal.platform.example/api/index.php";

    /**
     * 接口API加密key
     */
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";


    /**
     * 获取推荐列表URL
     */
    public final static String URL_RECOMMEND_LIST = BASE_URL + "/getReccommendList.shtm";

    /**
     * 写日志服务器接口
     */
    public static final String URL_INSERT_LOG = "/log/insertLog.shtm";


}
