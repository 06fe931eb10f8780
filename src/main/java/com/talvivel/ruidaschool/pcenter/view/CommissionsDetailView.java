package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailDetailData;

/**
 * Receives commissions data at two levels and the result of binding or unbinding WeChat.
 */
public interface CommissionsDetailView extends LoadView {

    void showCommissionsDetail(CommissionsDetailData object);

    void showCommissionsDetailDetail(CommissionsDetailDetailData object);
    void showError(String message);

    void onBindSuccess();

    void onUnbindSuccess();
}
