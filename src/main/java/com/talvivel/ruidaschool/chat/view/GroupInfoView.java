package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.chat.model.entity.GroupInfoBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * A class group's settings page.
 */
public interface GroupInfoView extends LoadView {

    void showGroupInfo(GroupInfoBean.ResultBean resultBean);

    void showGroupPeople(GroupPeopleBean groupPeopleBean);

    /**
     * Muting the group failed: the switch goes back off.
     */
    void resetSpeechSwitch();

    void showEmptyView();

    void showErrorView();
}
