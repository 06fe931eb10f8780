/*
 * Extends LoadView with the list of home page type ResultBeans, a SystemNoticeCount result for the
 * notice display, and an error message callback.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.HomePageTypeBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;

import java.util.List;

/**
 * HomePageTypeView
 */

public interface HomePageTypeView extends LoadView {

    void showTypes(List<HomePageTypeBean.ResultBean> resultBeanList);

    void showNotice(SystemNoticeCount.ResultBean resultBean);

    void showError(String msg);
}
