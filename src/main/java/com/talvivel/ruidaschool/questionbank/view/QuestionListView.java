package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionObjectBean;

import java.util.List;

public interface QuestionListView extends LoadView {

    /**
     * Updates a single question's collected flag by its id, without sending the list again.
     */
    void setQuestionState(String questionId, boolean collect);

    void showQuestions(List<QuestionObjectBean.ResultBean> resultBeanList);
}
