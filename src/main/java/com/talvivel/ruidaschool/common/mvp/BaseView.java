/*
 * Contract the screens share, so presenters can get a Context, show toasts and switch the loading
 * and error states.
 */
package com.talvivel.ruidaschool.common.mvp;

import android.content.Context;

/**
 * 所有界面的公共约定，由 BaseMvpActivity / BasePresenterFragment 实现
 */
public interface BaseView {

    Context getContext();

    void showToast(String message);

    void showToastMessage(String message);

    void showLoadingState();

    void hideLoadingState();

    void hideErrorState();
}
