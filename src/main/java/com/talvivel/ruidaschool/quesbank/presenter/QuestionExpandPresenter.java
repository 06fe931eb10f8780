/*
 * Turns a question into the list of items to display: its child questions when it has any,
 * otherwise the question itself. The parent's note is copied onto each item. hasChildQuestions
 * applies the same non-null, non-empty test that chooses between those two cases.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;

public class QuestionExpandPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * 展开子问题
     */
    public ArrayList<QuestionInfo> expandChildQuestions(QuestionInfo mainQuestionInfo,
                                                        int position) {
        ArrayList<QuestionInfo> childQuestionList = new ArrayList<>();
        if (mainQuestionInfo == null) {
            return childQuestionList;
        }
        ArrayList<QuestionInfo> tmpChildQuestionList = mainQuestionInfo.getChildQuestionList();
        if (tmpChildQuestionList != null && tmpChildQuestionList.size() != 0) {
            // The new list holds the same child objects as the parent, so the note assignment
            // below also changes the children stored in mainQuestionInfo.
            childQuestionList.addAll(tmpChildQuestionList);
        } else {
            // Without children the question itself is returned, and setting its note to its own
            // note leaves it as it was. By contrast, a question with 3 children yields those 3,
            // each carrying the parent's note.
            childQuestionList.add(mainQuestionInfo);
        }

        for (int i = 0; i < childQuestionList.size(); i++) {
            // 把主问题的笔记内容赋值到子问题上
            childQuestionList.get(i).setNoteContent(mainQuestionInfo.getNoteContent());
        }
        return childQuestionList;
    }

    public boolean hasChildQuestions(QuestionInfo mainQuestionInfo) {
        boolean hasChild = false;
        if (mainQuestionInfo == null) {
            return hasChild;
        }
        ArrayList<QuestionInfo> childQuestionList = mainQuestionInfo.getChildQuestionList();
        return childQuestionList != null && childQuestionList.size() != 0;
    }
}
