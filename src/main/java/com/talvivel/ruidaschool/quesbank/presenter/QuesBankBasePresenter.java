/*
 * Minimal presenter that backs the base MVP class with the shared QuesbankRequestRouter singleton
 * as its model, for subclasses or screens that need nothing more.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;

public class QuesBankBasePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getQuesBankModel();
    }

    public QuesbankRequestRouter getQuesBankModel() {
        return QuesbankRequestRouter.getInstance();
    }

}
