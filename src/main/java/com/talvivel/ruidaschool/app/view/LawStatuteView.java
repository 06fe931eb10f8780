/*
 * Extends LoadView with a LawStatuteBean result callback and a separate error message callback.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.LawStatuteBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * LawStatuteView
 */

public interface LawStatuteView extends LoadView {

    void showStatute(LawStatuteBean lawStatuteBean);

    void showError(String msg);
}
