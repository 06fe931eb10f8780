package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.WorkerInfoData;

/**
 * Receives the sale member and templates; showTip carries load failures, the other two the
 * results of deleting and renaming a template.
 */
public interface WorkerInfoView extends LoadView {

    void showWorkerInfo(WorkerInfoData object);

    void onModuleAdded(String templateId);
    void showTip(String message);

    void onModuleListChanged();

    void onModuleEdited();
}
