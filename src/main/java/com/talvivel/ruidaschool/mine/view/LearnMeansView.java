package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.mine.model.entity.LeanMeansBean;
import com.talvivel.ruidaschool.mine.model.entity.LeanMeansConditionBean;

/**
 * Study materials by major and course type: the two filter lists and the materials list.
 */
public interface LearnMeansView extends BaseView {

    void showLoading();

    void hideLoading();

    void showErrorMessage(String str);

    void onConditionResult(LeanMeansConditionBean bean);

    void onMeansListResult(LeanMeansBean leanMeansBean);
}
