package com.talvivel.ruidaschool.quesbank.contract;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Objective export screen: receives the address of the exported document.
 */
public interface ObjectiveExportView extends LoadView {

    void onExportSuccess(String shareUrl);

    void showError(String msg);
}
