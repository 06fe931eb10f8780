package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderStatusBean;

/**
 * Screen contract for order details and whether the order's address may still change.
 */
public interface OrderDetailView extends LoadView
{
    void showOrderDetail(MyOrderDetailsInfo.ResultBean data);

    void showUpdateAddressStatus(UpdateOrderStatusBean data);

    /**
     * Reloads the order and its status at once.
     */
    void refreshData();

    /**
     * Reloads the order a moment later, after the server has taken a change.
     */
    void refreshDataDelayed();

    void showError(String msg);
}
