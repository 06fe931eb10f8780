/*
 * LoadView contract that receives a customer's detail result, an error message, or notice that the
 * customer info was updated.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDetailData;

public interface MyCustomerDetailView extends LoadView {

    void showCustomerDetail(MyCustomerDetailData.Result object);

    void showError(String message);

    void onCustomerInfoUpdated();
}
