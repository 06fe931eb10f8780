package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.ModuleDetailData;

/**
 * Receives module detail data and the results of adding and re-sorting its products.
 */
public interface ModuleDetailView extends LoadView {

    void showModuleDetail(ModuleDetailData object);
    void showError(String message);

    void onModuleChanged();

    void onModuleUpdated();
}
