package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.views.NotesBaseView;
import com.talvivel.ruidaschool.study.model.StudyDataModel;

/**
 * Has no requests of its own. It only binds the StudyDataModel singleton to NotesBaseView.
 */
public class StudyPresenter2 extends BasePresenter<StudyDataModel, NotesBaseView> {
    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }
}
