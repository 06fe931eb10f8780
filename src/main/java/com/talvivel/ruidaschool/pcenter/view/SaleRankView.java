/*
 * LoadView contract that receives the sale rank list Result or an error message.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleRankListData;

public interface SaleRankView extends LoadView {

    void showSaleRank(SaleRankListData.Result object);

    void showError(String message);
}
