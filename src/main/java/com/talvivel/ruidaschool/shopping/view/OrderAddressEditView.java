package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateOrderAddress;

/**
 * Screen contract for editing an order's delivery address, with submit start and end hooks.
 */
public interface OrderAddressEditView extends LoadView
{
    void showOrderAddress(DetailsToOrderBean.ResultBean data);

    void showAddressUpdated(UpdateOrderAddress.Result data);

    void onSubmitStart();

    void onSubmitEnd();

    void showWarning(String msg);

    void showInfo(String msg);

    void showError(String msg);
}
