/*
 * Receives a CouserRecommendBean recommendation result on a screen that has LoadView's loading
 * calls.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.common.base.LoadView;

public interface RecommendView extends LoadView {
    void showRecommend(CouserRecommendBean bean);
}
