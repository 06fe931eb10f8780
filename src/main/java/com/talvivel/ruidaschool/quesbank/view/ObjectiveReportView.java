package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportDetailData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportMasterChangeData;

/**
 * Report detail and master-change data arrive separately, alongside error and message callbacks.
 */
public interface ObjectiveReportView extends LoadView {
    void showReportDetail(ObjectiveReportDetailData result);

    void showMasterChange(ObjectiveReportMasterChangeData changeData);

    void showError(String msg);

    void showMessage(String msg);

    /**
     * The mastery changes could not be loaded: the bottom list shows the message instead.
     */
    void showMasterChangeError(String msg);
}
