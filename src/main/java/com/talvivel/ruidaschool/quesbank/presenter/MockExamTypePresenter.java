/*
 * Supplies the fixed labels for a mock-exam screen split into objective and subjective parts.
 * getMockExamKeys returns two keys and getQuestionTypeNames two localized names. Both are ordered
 * objective then subjective, so index i of one matches index i of the other.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;

import java.util.ArrayList;

public class MockExamTypePresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * 获取key
     *
     * @param type 为0时取模考的key，否则取模考记录的key
     */
    public ArrayList<String> getMockExamKeys(int type) {
        ArrayList<String> stringArrayList = new ArrayList<>();
        // Only 0 selects the mock-exam keys; any other value, such as 1 or -1, selects the record
        // keys.
        if (type == 0) {
            stringArrayList.add("my_mock_exam_objective");
            stringArrayList.add("my_mock_exam_subjective");

        } else {
            stringArrayList.add("my_mock_exam_record_objective");
            stringArrayList.add("my_mock_exam_record_subjective");
        }
        return stringArrayList;
    }

    /**
     * 获取试题类型
     */
    public ArrayList<String> getQuestionTypeNames() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getString(R.string.question_objective));
        stringArrayList.add(getString(R.string.question_subjective));
        return stringArrayList;
    }

}
