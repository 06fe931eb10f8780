package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.contract.StudyMainView;
import com.talvivel.ruidaschool.study.model.StudyDataModel;

/**
 * Has no requests of its own. It only binds the StudyDataModel singleton to StudyMainView.
 */
public class StudyPresenter2 extends BasePresenter<StudyDataModel, StudyMainView> {
    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }
}
