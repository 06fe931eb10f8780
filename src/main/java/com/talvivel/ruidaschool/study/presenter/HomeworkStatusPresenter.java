/*
 * Supplies the two homework status keys in the order not, then has. Unlike most sibling
 * presenters, it uses the singleton StudyRequestModel as its model rather than StudyDataModel.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.model.request.StudyRequestModel;

import java.util.ArrayList;

public class HomeworkStatusPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getRequestModel();
    }

    public StudyRequestModel getRequestModel() {
        return StudyRequestModel.getInstance();
    }

    public ArrayList<String> getStatusNames() {
        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("not");
        statusList.add("has");
        return statusList;
    }
}
