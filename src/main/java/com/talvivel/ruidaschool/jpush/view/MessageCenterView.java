package com.talvivel.ruidaschool.jpush.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.jpush.mode.entity.MessageCenterInfo;
import com.talvivel.ruidaschool.jpush.mode.entity.UpdateNoticeRead;

import java.util.ArrayList;

/**
 * 消息列表页
 */
public interface MessageCenterView extends LoadView {

    /**
     * 显示一页消息，list 可能为 null 或空
     */
    void showMessages(ArrayList<MessageCenterInfo.Result> list);

    /**
     * 没有消息或加载失败时显示的提示
     */
    void setBannerText(String text);

    /**
     * 一条消息已标为已读，selectPosition 为它在列表中的位置
     */
    void showNoticeRead(UpdateNoticeRead updateNoticeRead);
}
