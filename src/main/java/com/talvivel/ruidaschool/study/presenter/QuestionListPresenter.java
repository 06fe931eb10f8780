/*
 * Serves question lists backed by the question-bank request router singleton, and flattens a
 * question into the entries to show: its children when it has any, otherwise the question itself.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;

public class QuestionListPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getQuesBankModel();
    }

    public QuesbankRequestRouter getQuesBankModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Every returned entry has the parent's notes copied onto it, so child questions share the
     * parent's notes. A null input yields an empty list. For example, a parent with three children
     * returns those three children, each carrying the parent's notes.
     */
    public ArrayList<HomeworkQuestionInfo> expandQuestions(HomeworkQuestionInfo qInfo, int idx) {
        ArrayList<HomeworkQuestionInfo> expandList = new ArrayList<>();
        if (qInfo == null) {
            return expandList;
        }
        ArrayList<HomeworkQuestionInfo> childList = qInfo.getChildQuestionList();
        if (childList == null || childList.size() == 0) {

            expandList.add(qInfo);

        } else {
            expandList.addAll(childList);
        }
        for (int i = 0; i < expandList.size(); i++) {
            expandList.get(i).setNotes(qInfo.getNotes());
        }
        return expandList;
    }

    /**
     * Uses the same null-or-empty test as expandQuestions, so true means expandQuestions returns
     * the children rather than the question itself.
     */
    public boolean hasChildQuestions(HomeworkQuestionInfo qInfo){
        if (qInfo == null) {
            return false;
        }
        ArrayList<HomeworkQuestionInfo> childList = qInfo.getChildQuestionList();
        return !(childList == null || childList.size() == 0);
    }


}
