/*
 * Presenter with no requests of its own: it only supplies BasePresenter with the shared
 * QuestionRepository instance as its model.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;

public class QuestionCountPresenter extends BasePresenter<QuestionRepository, BaseView> {


    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }
}
