/*
 * Contract for the checkout screen. It receives the cashier data or an error and the selected
 * HbfqBean option. It also gets calls to show and hide pay progress, the created pay order with
 * its pay type, and a call to open order details.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.CashRegisterBean;
import com.talvivel.ruidaschool.shopping.model.entity.CreatePayOrderInfo;

public interface CashRegisterView extends LoadView
{
    void showCashRegister(CashRegisterBean.ResultBean data);

    void showError(String msg);

    void onHbfqSelected(CashRegisterBean.ResultBean.HbfqBean hbfqBean);

    void showPayProgress();

    void hidePayProgress();

    void onPayOrderCreated(CreatePayOrderInfo.Result data, String payType);

    void navigateToOrderDetails();
}
