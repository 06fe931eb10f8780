/*
 * Customer-service screen callbacks: a school id result, the service list, online ids, an empty
 * state, and a separate pair of dialog loading calls.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceListBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceOnlineIdBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceSchoolIdBean;

import java.util.List;

public interface CustomerServiceView extends LoadView {
    void showSchoolId(CustomServiceSchoolIdBean.ResultBean serviceSchoolIdBean);
    void showServiceList(List<CustomServiceListBean.ResultBean> resultBeans);
    void showOnlineIds(List<CustomServiceOnlineIdBean.ResultBean> serviceOnlineIdBeans);
    /**
     * Separate from the showLoading and hideLoading that LoadView supplies.
     */
    void showDialogLoading();
    void hideDialogLoading();
    void showEmpty();
}
