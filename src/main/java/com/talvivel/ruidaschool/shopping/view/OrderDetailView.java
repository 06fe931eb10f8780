package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderStatusBean;

/**
 * Screen contract for order details. Status updates are bracketed by the action start and end
 * hooks.
 */
public interface OrderDetailView extends LoadView
{

    void showOrderDetail(MyOrderDetailsInfo.ResultBean data);

    void showOrderStatusUpdated(UpdateOrderStatusBean data);

    void onActionStart();

    void onActionEnd();

    void showError(String msg);
}
