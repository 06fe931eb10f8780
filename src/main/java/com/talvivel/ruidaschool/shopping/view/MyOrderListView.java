package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.MyOrderListBean;

import java.util.List;

/**
 * Screen contract for the order list. The total count is delivered apart from the page of orders.
 */
public interface MyOrderListView extends LoadView
{
    void showOrderCount(int totalCount);

    void showOrderList(List<MyOrderListBean.ResultBean> orderList);

    void onLoadStart();

    void onLoadEnd();

    void showError(String msg);
}
