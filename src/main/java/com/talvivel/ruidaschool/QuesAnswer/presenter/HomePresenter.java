/*
 * Presenter of the question-answer home screen. It only supplies
 * QuestAnswerDataSource.getInstance() as its model and adds no behaviour of its own.
 */
package com.talvivel.ruidaschool.QuesAnswer.presenter;

import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

public class HomePresenter extends BasePresenter {



    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuestAnswerDataSource getModel() {
        return QuestAnswerDataSource.getInstance();
    }

}
