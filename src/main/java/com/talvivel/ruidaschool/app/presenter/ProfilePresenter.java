/*
 * Ties a PlainView to the DataRouter model without any requests of its own. createModel returns
 * what DataRouter.getInstance() gives.
 */
package com.talvivel.ruidaschool.app.presenter;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.view.PlainView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

/**
 * ClassName:ProfilePresenter
 */
public class ProfilePresenter extends BasePresenter<DataRouter, PlainView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }
}
