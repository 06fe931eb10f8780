package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderListBean;

import java.util.List;

/**
 * Screen contract for the order list and the cancel/delete actions on its orders.
 */
public interface MyOrderListView extends LoadView
{
    void showOrders(List<MyOrderListBean.ResultBean> orders);

    void showError(String msg);

    void showDialog();

    void dismissDialog();

    /**
     * Loads the first page again; loadType 1 replaces the list as a pull-to-refresh does.
     */
    void reload(int loadType);
}
