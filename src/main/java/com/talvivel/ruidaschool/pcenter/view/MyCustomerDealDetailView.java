/*
 * LoadView contract that receives one deal's detail result, or an error message.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDealDetailData;

public interface MyCustomerDealDetailView extends LoadView {

    void showDealDetail(MyCustomerDealDetailData.Result object);

    void showError(String message);
}
