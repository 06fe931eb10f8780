package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;

/**
 * View of the question bank home page: shows and hides its loading state.
 */
public interface QuestionBankHomeView extends BaseView {

    void showLoadingView();

    void hideLoadingView();
}
