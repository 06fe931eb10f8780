package com.talvivel.ruidaschool.jpush.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.jpush.mode.entity.UpdateNoticeRead;

/**
 * 显示未读消息数的界面
 */
public interface NoticeCountView extends BaseView {

    void showNoticeCount(SystemNoticeCount.ResultBean result);

    void showNoticeRead(UpdateNoticeRead updateNoticeRead);
}
