package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.ModuleDetailData;

/**
 * Receives module detail data, with its own loading pair.
 */
public interface ModuleDetailView extends LoadView {

    void showModuleDetail(ModuleDetailData object);
    void showError(String message);

    void showModuleLoading();

    void hideModuleLoading();
}
