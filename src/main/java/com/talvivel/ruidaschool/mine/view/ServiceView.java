package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Web customer-service page: the user agreed to save the image at path.
 */
public interface ServiceView extends LoadView {

    void onSaveImage(String path);
}
