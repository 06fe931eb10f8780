/*
 * Contract for the order register list screen: it receives the loaded entries or an error message.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.OrderRegisterListBean;

import java.util.List;

public interface OrderRegisterListView extends LoadView
{
    void showRegisterList(List<OrderRegisterListBean.ResultBean> list);

    void showError(String msg);
}
