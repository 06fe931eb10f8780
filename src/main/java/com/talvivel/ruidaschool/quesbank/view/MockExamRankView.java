/*
 * Mock exam ranking screen contract: receives the rank data or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockExamRankData;

public interface MockExamRankView extends LoadView {
    void showRank(MockExamRankData data);

    void showError(String msg);
}
