/*
 * Receives the user's question bank result object, or an error message instead.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyQuestionBank;

public interface MyQuestionBankView extends LoadView {
    void showQuestionBank(MyStudyQuestionBank.ResultBean result);
    void showError(String error);
}
