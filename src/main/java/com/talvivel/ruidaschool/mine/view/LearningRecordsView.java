package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;

import java.util.List;

/**
 * Study records list of the older records screen: one page of records, or the live token of a
 * tapped record together with its live status.
 */
public interface LearningRecordsView extends BaseView {

    void showLoading();

    void hideLoading();

    void showErrorView(String msg, boolean isLogin);

    void onRecordListResult(List<StudyVideoRecordBean.Result> resultBeanList);

    void onTokenResult(GetTokenBean.Result result, int liveStatus);
}
