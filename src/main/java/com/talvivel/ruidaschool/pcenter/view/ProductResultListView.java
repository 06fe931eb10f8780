/*
 * Receives only the Result part of ProductListData, plus product share info and error messages, as
 * a LoadView contract.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductListData;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductShareInfo;

public interface ProductResultListView extends LoadView {

    void showProductListResult(ProductListData.Result object);

    void showShareInfo(ProductShareInfo object);
    void showError(String message);
}
