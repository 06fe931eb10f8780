/*
 * Express screen callbacks: a submission result and a general result, both as BaseBean, plus
 * express information, error text, and a progress signal.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.ExpressInfoBean;

public interface ExpressView extends LoadView {
    void showSubmitResult(BaseBean baseBean);
    void showExpressInfo(ExpressInfoBean expressInfoBean);
    void showError(String error);
    void showProgress();
    void showResult(BaseBean baseBean);
}
