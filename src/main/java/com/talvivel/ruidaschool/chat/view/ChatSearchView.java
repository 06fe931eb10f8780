package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.app.model.entity.ChatTokenBean;
import com.talvivel.ruidaschool.common.mvp.BaseView;

import java.util.List;

/**
 * The chat search screens; the user's class groups arrive here to be matched by name.
 */
public interface ChatSearchView extends BaseView {

    void showLoading();

    void hideLoading();

    void showGroupList(List<ChatTokenBean.ResultBean.GroupListBean> groupList);
}
