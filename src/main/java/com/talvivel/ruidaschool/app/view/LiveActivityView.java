/*
 * Extends LoadView to receive a live activity ResultBean, an error message and a hideLoading
 * signal, besides the reservation callback.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.GetLiveActivityInfo;
import com.talvivel.ruidaschool.common.base.LoadView;

public interface LiveActivityView extends LoadView {

    void showActivity(GetLiveActivityInfo.ResultBean result);

    void showError(String msg);

    void hideLoading();

    /**
     * The reservation was accepted.
     */
    void onReserveSuccess();
}
