/*
 * Paper screen contract that can show either paper data or a single locally cached question entry,
 * plus an error message path.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;

public interface ObjectivePaperCacheView extends LoadView {
    void showPaper(ObjectivePaperData result);

    void showCacheItem(QuestionLocalCacheBean cacheBean);

    void showError(String msg);
}
