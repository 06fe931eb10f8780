/*
 * LoadView contract that receives the Result of ProductTabsData or an error message.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductTabsData;

public interface ProductTabsView extends LoadView {

    void showProductTabs(ProductTabsData.Result object);
    void showError(String message);
}
