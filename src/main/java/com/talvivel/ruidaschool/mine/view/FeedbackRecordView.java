/*
 * Shows the list of feedback records and a state message with a flag that marks a refresh.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackRecordListBean;

public interface FeedbackRecordView extends LoadView {
    void showFeedbackState(String message, boolean isRefresh);
    void showFeedbackRecords(FeedbackRecordListBean feedbackRecordListBean);
}
