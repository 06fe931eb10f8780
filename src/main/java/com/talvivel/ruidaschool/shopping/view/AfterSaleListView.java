/*
 * Contract for the after-sales list screen: besides LoadView's calls, it receives the loaded list
 * or an error message.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.AfterSaleListBean;

import java.util.List;

public interface AfterSaleListView extends LoadView
{
    void showAfterSaleList(List<AfterSaleListBean.Result> list);

    void showError(String msg);
}
