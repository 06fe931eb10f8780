package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.chat.model.entity.ClassNoticeBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * The read-only class notice.
 */
public interface ClassNoticeView extends LoadView {

    void showWarning(String msg);

    void showNotice(ClassNoticeBean.ResultBean resultBean);

    /**
     * isRefresh tells whether a retry is offered.
     */
    void showError(String msg, boolean isRefresh);

    void onPrepare();

    void onComplete();

    void onCancel();
}
