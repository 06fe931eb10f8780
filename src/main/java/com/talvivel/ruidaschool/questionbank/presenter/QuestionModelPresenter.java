/*
 * Presenter whose createModel returns the shared QuestionRepository singleton through
 * getQuestionBankModel; it adds no request or view logic of its own.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;

public class QuestionModelPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

}
