/*
 * Supplies two tab keys, study then homework, in a new list on each call, and uses the singleton
 * StudyDataModel as its model.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.model.StudyDataModel;

import java.util.ArrayList;

public class StudyTabPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getStudyModel();
    }

    public StudyDataModel getStudyModel() {
        return StudyDataModel.getInstance();
    }

    public ArrayList<String> getTabNames() {
        ArrayList<String> homeTabNames = new ArrayList<>();
        homeTabNames.add("study");
        homeTabNames.add("homework");
        return homeTabNames;
    }

}
