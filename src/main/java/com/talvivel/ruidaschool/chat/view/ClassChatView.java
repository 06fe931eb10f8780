package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.common.mvp.BaseView;

/**
 * The group chat screen.
 */
public interface ClassChatView extends BaseView {

    void showLoading();

    void hideLoading();

    /**
     * The member asked for with mode 1 (the group's class teacher is looked up this way).
     */
    void onGroupPeopleLoaded(GroupPeopleInfoBean.ResultBean resultBean);

    /**
     * The member asked for with mode 0, to be @-mentioned.
     */
    void onMemberMentioned(GroupPeopleInfoBean.ResultBean resultBean);
}
