/*
 * Receives a single paper score rate result on a screen that has LoadView's loading calls.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.PaperScoreRate;

public interface PaperScoreView extends LoadView {
    void showScoreRate(PaperScoreRate.ResultBean rateBean);
}
