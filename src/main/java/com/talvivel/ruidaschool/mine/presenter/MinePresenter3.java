/*
 * Presenter whose model is the shared MineDataLoader singleton, returned from createModel through
 * getMineModel; it adds no other behavior.
 */
package com.talvivel.ruidaschool.mine.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;

/**
 * 我的
 */

public class MinePresenter3 extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }
}
