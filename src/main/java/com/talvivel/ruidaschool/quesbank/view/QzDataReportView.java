/*
 * Data report screen contract: receives the report result, an error message, or an empty state.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.QzDataReportInfo;

public interface QzDataReportView extends LoadView {

    void showReport(QzDataReportInfo.ResultBean resultBean);

    void showError(String msg);

    /**
     * Called when there is no report to show.
     */
    void showEmpty();
}
