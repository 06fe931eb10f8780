/*
 * Relative endpoint paths for the push notice API; NoticeRequests pairs each with the base URL
 * from HttpsSwitch, one path per RequestCodes value.
 */
package com.talvivel.ruidaschool.jpush.mode.constants;

public interface UrlConstants {
    /**
     * 删除服务器别名
     */
    String DELETE_ALIASES_URL = "/ruiSchool/push/deleteAliases";

    /**
     * 获取消息列表
     */
    String GET_NOTICE_LIST_URL = "/ruiSchool/push/getSystemNoticeList";
    /**
     * 获取消息未读数
     */
    String GET_NOTICE_COUNT_URL = "/ruiSchool/push/getSystemNoticeCount";

    /**
     * 更新消息状态为已读
     */
    String UPDATE_NOTICE_READ_URL = "/ruiSchool/push/updateNoticeRead";
}
