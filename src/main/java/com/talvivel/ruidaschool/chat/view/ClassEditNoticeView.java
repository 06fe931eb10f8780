package com.talvivel.ruidaschool.chat.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * The class notice editor of the class teacher.
 */
public interface ClassEditNoticeView extends LoadView {

    void showWarning(String msg);

    void onNoticeSaved(String content);

    void onPrepare();

    void onComplete();

    void onCancel();
}
