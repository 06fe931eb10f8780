package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Extends LoadView with explicit calls to show and hide loading.
 */
public interface QuesLoadingView extends LoadView {
    void showLoading();

    void hideLoading();
}
