/*
 * Presenter with no behaviour of its own beyond supplying the QuesbankRequestRouter singleton,
 * which createModel returns through getModel.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;

public class ReservedPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }
}
