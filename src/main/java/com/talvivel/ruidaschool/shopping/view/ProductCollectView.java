package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.ProductCollectBean;

/**
 * Screen contract for the result of collecting a product.
 */
public interface ProductCollectView extends LoadView
{
    void showCollectResult(ProductCollectBean.ResultBean data);

    void showWarning(String msg);

    void showError(String msg);
}
