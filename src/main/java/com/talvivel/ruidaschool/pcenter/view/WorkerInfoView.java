package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.WorkerInfoData;

/**
 * Separates showWorkerMessage from showError, and has its own loading pair.
 */
public interface WorkerInfoView extends LoadView {

    void showWorkerInfo(WorkerInfoData object);

    void showError(String message);
    void showWorkerMessage(String message);

    void showWorkerLoading();

    void hideWorkerLoading();
}
