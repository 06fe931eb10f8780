/*
 * Shows one feedback detail and a state message flagged by whether it came from a refresh.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackDetailBean;

public interface FeedbackDetailView extends LoadView {
    void showFeedbackState(String state, boolean isRefresh);
    void showFeedbackDetail(FeedbackDetailBean feedbackRecordListBean);
}
