/*
 * Contract for the payment-success screen: it receives the result or an error.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.PaySuccessInfo;

public interface PaySuccessView extends LoadView
{
    void showPaySuccess(PaySuccessInfo.ResultBean data);

    void showError(String msg);
}
