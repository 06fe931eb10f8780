/*
 * Callbacks a presenter uses for the nickname editor: a loading indicator, then either the updated
 * info or an error message.
 */
package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;

/**
 * The group nickname / remark editor.
 */
public interface ChatNickEditView extends BaseView {

    void showLoading();

    void hideLoading();

    void onUpdateSuccess(UpdateUserInfo info);

    void onUpdateError(String info);
}
