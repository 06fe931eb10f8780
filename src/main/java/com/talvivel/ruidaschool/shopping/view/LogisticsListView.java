/*
 * Contract for the logistics list screen: it receives the loaded logistics entries or an error
 * message.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.LogisticsListBean;

import java.util.List;

public interface LogisticsListView extends LoadView
{

    void showLogistics(List<LogisticsListBean.ResultBean> data);

    void showError(String msg);
}
