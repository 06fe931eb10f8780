/*
 * Presenter whose only behaviour is to supply the shared QuestionRepository singleton as its
 * model; it declares no view type and makes no requests of its own.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;

public class QuestionBankPresenter2 extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

}
