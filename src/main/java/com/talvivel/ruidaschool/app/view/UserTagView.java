/*
 * Extends LoadView with a callback that delivers a UserTagBean and another for an error message.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.UserTagBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * UserTagView
 */

public interface UserTagView extends LoadView {

    void showTags(UserTagBean userTagBean);

    void showError(String msg);
}
