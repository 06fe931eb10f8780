/*
 * Extends LoadView with a callback for the TodayLive ResultBean list and a separate showEmpty
 * callback for the no-data case.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.common.base.LoadView;

import java.util.List;

/**
 * TodayLiveView
 */

public interface TodayLiveView extends LoadView {

    void showTodayLive(List<TodayLive.ResultBean> resultBeans);

    void showEmpty();
}
