/*
 * Picture upload callbacks: the picture upload parameters and the updated avatar's icon URL.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;

public interface PictureUploadView extends LoadView {
    void showUploadParams(UploadFileServerUrlData.picParamBean picParam);
    void onAvatarUpdated(String iconUrl);
}
