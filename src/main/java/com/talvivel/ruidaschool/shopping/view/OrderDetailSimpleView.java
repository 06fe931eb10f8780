/*
 * Contract for a simple order-detail screen: it receives the loaded order or an error.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderDetailsInfo;

public interface OrderDetailSimpleView extends LoadView
{
    void showOrderDetail(MyOrderDetailsInfo.ResultBean data);

    void showError(String msg);
}
