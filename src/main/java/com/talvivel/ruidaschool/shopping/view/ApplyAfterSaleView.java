/*
 * Contract between the after-sales presenter and its screen. The screen receives the refund
 * record, the chosen cause and price, and errors, and it can be asked to close, re-render its
 * status or confirm a cancel.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.ApplyAfterPopInfo;
import com.talvivel.ruidaschool.shopping.model.entity.RefundApplyInfo;

public interface ApplyAfterSaleView extends LoadView
{
    void showRefundCauseOptions(ApplyAfterPopInfo popInfo);

    void showRefundPrice(String refundPrice);

    void showRefundApplyInfo(RefundApplyInfo.ResultBean data);

    void showRefundCause(ApplyAfterPopInfo popInfo);

    void showErrorMessage(String msg);

    void closePage();

    void refreshAfterSaleStatus();

    void confirmCancel();
}
