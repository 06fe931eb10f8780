package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.common.base.LoadView;

import java.util.List;

/**
 * A class group's member list: teachers first, then the rest by index letter.
 */
public interface GroupMemberView extends LoadView {

    void showMemberList(List<GroupPeopleBean.ResultBean> tagList, List<GroupPeopleBean.ResultBean> alphabetList);

    void showError(String error);
}
