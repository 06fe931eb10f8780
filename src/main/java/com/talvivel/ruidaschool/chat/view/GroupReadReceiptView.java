package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Who has and who has not read a group message.
 */
public interface GroupReadReceiptView extends LoadView {

    void showGroupPeople(GroupPeopleBean result);

    void showPersonInfo(GroupPeopleInfoBean.ResultBean person);
}
