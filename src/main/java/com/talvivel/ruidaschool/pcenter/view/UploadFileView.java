package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;

/**
 * Receives upload parameters for a file, plus an error message.
 */
public interface UploadFileView extends LoadView {

    void showUploadParams(UploadFileServerUrlData.picParamBean object);

    void showError(String message);
    void onProfileSaved();
}
