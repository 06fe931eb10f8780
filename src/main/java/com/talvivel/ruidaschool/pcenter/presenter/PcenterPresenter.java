/*
 * Binds the personal-center screen to the PcenterRepository singleton as its model, and adds no
 * requests or view handling of its own.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;

public class PcenterPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModelInstance();
    }

    public PcenterRepository getModelInstance() {
        return PcenterRepository.getInstance();
    }

}
