package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * A chat member's profile.
 */
public interface PersonInfoView extends LoadView {

    /**
     * The member as seen in a group (roles and mute state).
     */
    void showPersonInfo(GroupPeopleInfoBean.ResultBean info);

    /**
     * The user outside a group.
     */
    void showGroupMemberInfo(GroupPeopleInfoBean.ResultBean data);

    /**
     * Muting failed: the switch goes back off.
     */
    void resetMuteSwitch();
}
