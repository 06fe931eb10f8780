/*
 * Ties a HomeView to the DataRouter model without any requests of its own. createModel returns
 * what DataRouter.getInstance() gives.
 */
package com.talvivel.ruidaschool.app.presenter;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.view.HomeView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

/**
 * ClassName:HomePresenter
 */
public class HomePresenter extends BasePresenter<DataRouter, HomeView> {


    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }


}
