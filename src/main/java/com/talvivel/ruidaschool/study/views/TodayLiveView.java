/*
 * A single callback that hands the view a list of TodayLive result beans to display.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.common.base.LoadView;

import java.util.List;

/**
 * Desc 今日直播
 */

public interface TodayLiveView extends LoadView {

    void showTodayLives(List<TodayLive.ResultBean> todayLiveInfo);

}
