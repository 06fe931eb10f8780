/*
 * Presenter with no request logic of its own; as a raw BasePresenter with no view type, it only
 * supplies the MineDataLoader singleton as its model.
 */
package com.talvivel.ruidaschool.mine.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;

public class MineSimplePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

}
