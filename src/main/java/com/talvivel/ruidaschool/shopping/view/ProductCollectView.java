package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.ProductCollectBean;

/**
 * Screen contract for the collected products and un-collecting one.
 */
public interface ProductCollectView extends LoadView
{
    void showCollections(ProductCollectBean.ResultBean data);

    void showError(String msg);

    /**
     * Shows msg and loads the list again from its first page.
     */
    void onRefreshError(String msg);
}
