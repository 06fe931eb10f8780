/*
 * Receives the collected user information detail bean, or an error message.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.UserInfoCollectDetailBean;

public interface UserInfoCollectDetailView extends LoadView {
    void showCollectDetail(UserInfoCollectDetailBean bean);
    void showError(String error);
}
