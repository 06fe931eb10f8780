/*
 * Contract for the activities list screen: it receives the loaded activities or an error message.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.NewActivityBean;

import java.util.List;

public interface NewActivityListView extends LoadView
{
    void showActivities(List<NewActivityBean.ResultBean> data);

    void showError(String msg);
}
