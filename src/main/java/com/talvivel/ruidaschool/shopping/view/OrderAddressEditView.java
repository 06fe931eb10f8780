package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;

/**
 * Screen contract for confirming an order: its details, price and address changes, and submitting it.
 */
public interface OrderAddressEditView extends LoadView
{
    void showOrderDetails(DetailsToOrderBean.ResultBean data);

    void showAddressUpdated(UpdateOrderAddress.Result data);

    void showActualPrice(String price);

    void onOrderCommitted(String orderId);

    void showProgressDialog();

    void hideProgressDialog();

    void showError(String msg);
}
