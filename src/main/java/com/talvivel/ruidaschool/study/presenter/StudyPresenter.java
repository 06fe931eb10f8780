/*
 * Has no requests of its own; it only supplies the singleton StudyDataModel as its model through
 * createModel.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.model.StudyDataModel;

public class StudyPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getStudyModel();
    }

    public StudyDataModel getStudyModel() {
        return StudyDataModel.getInstance();
    }

}
