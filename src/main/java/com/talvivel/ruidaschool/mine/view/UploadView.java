/*
 * Upload callbacks: the upload URL, a file name, picture upload parameters, and a success message
 * after submission.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;

public interface UploadView extends LoadView {
    void showUploadUrl(String uploadUrl);
    void showFileName(String fileName);
    void showUploadParams(UploadFileServerUrlData.picParamBean picParam);
    void onSubmitSuccess(String msg);
}
