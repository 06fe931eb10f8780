package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;

/**
 * Receives upload parameters for a file, then the uploaded file's address.
 */
public interface UploadFileView extends LoadView {

    void showUploadParams(UploadFileServerUrlData.picParamBean object);

    void onFileUploaded(String fileUrl);
    void onProfileSaved();
}
