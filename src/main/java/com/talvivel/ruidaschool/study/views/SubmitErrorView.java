/*
 * A single callback that delivers a submit error message to the view.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Desc 错误提交
 */

public interface SubmitErrorView extends LoadView {

    void showSubmitError(String msg);

}
