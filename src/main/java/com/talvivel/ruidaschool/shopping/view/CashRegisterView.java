package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.CashRegisterBean;
import com.talvivel.ruidaschool.shopping.model.entity.CreatePayOrderInfo;

/**
 * Screen contract for the cash register, covering its installment option, pay order and payment
 * lifecycle.
 */
public interface CashRegisterView extends LoadView
{
    void showInstallmentOption(CashRegisterBean.ResultBean.HbfqBean hbfqBean);

    void showCashRegister(CashRegisterBean.ResultBean data);

    /**
     * payMethod comes alongside the order, so the screen knows which payment the order was created
     * for.
     */
    void showPayOrder(CreatePayOrderInfo.Result data, String payMethod);

    void showError(String msg);

    void onPayStart();

    void onPayCancel();

    void onPayFinish();
}
