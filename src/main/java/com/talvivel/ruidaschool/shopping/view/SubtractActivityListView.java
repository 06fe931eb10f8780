/*
 * Contract for the subtract-activity list screen: it receives the loaded activities or an error
 * message.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.SubtractActivitysBean;

import java.util.List;

public interface SubtractActivityListView extends LoadView
{

    void showActivities(List<SubtractActivitysBean.ResultBean> data);

    void showError(String msg);
}
