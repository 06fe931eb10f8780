/*
 * Receives an UpdateUserInfo reply describing a user information update.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;

public interface UserInfoView extends LoadView {
    void showUserInfoUpdated(UpdateUserInfo updateUserInfo);
}
