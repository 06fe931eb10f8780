/*
 * Static factories, one per RequestCodes value. Each combines that code, the base URL from
 * HttpsSwitch, the matching UrlConstants path and the parameters from NoticeParamsBuilder into a
 * RequestParams with a retry count of 3. The parameters are built when the factory is called, so
 * every RequestParams gets its own time, random and pkey. RuiPushMessageService passes
 * deleteAliases to MessageCenterModel.request.
 */
package com.talvivel.ruidaschool.jpush.mode.request;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.jpush.mode.constants.RequestCodes;
import com.talvivel.ruidaschool.jpush.mode.constants.UrlConstants;

public class NoticeRequests {

    //消息中心相关

    /**
     * 删除服务器别名
     */
    public static RequestParams deleteAliases() {
        return new RequestParams(RequestCodes.DELETE_ALIASES,
                HttpsSwitch.getInstance().getBaseUrl(), UrlConstants.DELETE_ALIASES_URL,
                NoticeParamsBuilder.getInstance().buildParams(RequestCodes.DELETE_ALIASES))
                .setRetryCount(3);
    }

    /**
     * Arguments are forwarded by position as item[0..2], so typeId, start and end must keep this
     * order. For example, start "0" and end "10" become pageStart and pageEnd.
     */
    public static RequestParams getNoticeList(String typeId,String start,String end) {
        return new RequestParams(RequestCodes.GET_NOTICE_LIST,
                HttpsSwitch.getInstance().getBaseUrl(), UrlConstants.GET_NOTICE_LIST_URL,
                NoticeParamsBuilder.getInstance().buildParams(RequestCodes.GET_NOTICE_LIST,
                        typeId,start,end))
                .setRetryCount(3);
    }

    public static RequestParams getNoticeCount() {
        return new RequestParams(RequestCodes.GET_NOTICE_COUNT,
                HttpsSwitch.getInstance().getBaseUrl(), UrlConstants.GET_NOTICE_COUNT_URL,
                NoticeParamsBuilder.getInstance().buildParams(RequestCodes.GET_NOTICE_COUNT))
                .setRetryCount(3);
    }

    /**
     * Forwarded as item[0] and item[1]; noticeId goes into the signature, and typeId is only sent
     * as typeID.
     */
    public static RequestParams updateNoticeRead(String noticeId,String typeId) {
        return new RequestParams(RequestCodes.UPDATE_NOTICE_READ,
                HttpsSwitch.getInstance().getBaseUrl(), UrlConstants.UPDATE_NOTICE_READ_URL,
                NoticeParamsBuilder.getInstance().buildParams(RequestCodes.UPDATE_NOTICE_READ,
                        noticeId,typeId))
                .setRetryCount(3);
    }
}
