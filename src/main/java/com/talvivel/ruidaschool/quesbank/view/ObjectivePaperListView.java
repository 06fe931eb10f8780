/*
 * Paper list screen contract: receives objective paper data or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;

public interface ObjectivePaperListView extends LoadView {
    void showPaper(ObjectivePaperData result);

    void showError(String msg);
}
