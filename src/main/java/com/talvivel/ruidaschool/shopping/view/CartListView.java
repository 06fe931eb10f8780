/*
 * Contract for the cart screen: it receives the loaded cart or an error message.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;

public interface CartListView extends LoadView
{
    void showCartList(GetCartListBean.ResultBean data);

    void showError(String msg);
}
