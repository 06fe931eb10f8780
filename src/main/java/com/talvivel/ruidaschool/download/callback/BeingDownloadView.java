/*
 * View contract for the in-progress download screen, adding a list refresh to LoadView.
 */
package com.talvivel.ruidaschool.download.callback;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface BeingDownloadView extends LoadView {

    /**
     * 刷新
     */
    void refreshList();
}
