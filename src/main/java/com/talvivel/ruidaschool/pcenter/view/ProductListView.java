/*
 * LoadView contract that receives the product list data, the share info for a product, and error
 * messages through separate callbacks.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductShareInfo;

public interface ProductListView extends LoadView {

    void showProductList(ProductListData object);
    void showShareInfo(ProductShareInfo object);
    void showError(String message);
}
