package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailDetailData;

/**
 * Receives commissions data at two levels. showDetailLoading and hideDetailLoading form a pair of
 * their own.
 */
public interface CommissionsDetailView extends LoadView {

    void showCommissionsDetail(CommissionsDetailData object);

    void showCommissionsDetailDetail(CommissionsDetailDetailData object);
    void showError(String message);

    void showDetailLoading();

    void hideDetailLoading();
}
