/*
 * Integer request identifiers that NoticeRequests passes both to RequestParams and to
 * NoticeParamsBuilder.buildParams, which switches on them.
 */
package com.talvivel.ruidaschool.jpush.mode.constants;

public interface RequestCodes {
    //删除极光别名
    int DELETE_ALIASES = 1;
    //获取消息列表
    int GET_NOTICE_LIST = 2;
    //获取未读消息数量
    int GET_NOTICE_COUNT = 3;
    //消息阅读
    int UPDATE_NOTICE_READ = 4;
}
