/*
 * Same body as ModelBoundPresenter: createModel returns DataRouter.getInstance(), so model can be
 * cast to DataRouter.
 */
package com.talvivel.ruidaschool.app.presenter;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

/**
 * 绑定数据层的Presenter
 */
public class ModelOnlyPresenter extends BasePresenter{
    @Override
    public BaseModel createModel() {
        return getDataRouter();
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }
}
