package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionObjectBean;

import java.util.List;

public interface QuestionListView extends LoadView {

    /**
     * Shows the load failure msg; netWorkError is true when there is no connection.
     */
    void setQuestionState(String msg, boolean netWorkError);

    void showQuestions(List<QuestionObjectBean.ResultBean> resultBeanList);
}
