/*
 * Presenter whose model is the shared MineDataLoader instance; createModel and getMineDataLoader
 * both return MineDataLoader.getInstance().
 */
package com.talvivel.ruidaschool.mine.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;

public class MinePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getMineDataLoader();
    }

    public MineDataLoader getMineDataLoader() {
        return MineDataLoader.getInstance();
    }
}
