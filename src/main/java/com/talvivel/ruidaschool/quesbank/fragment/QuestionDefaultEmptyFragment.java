/*
 * Placeholder page with no layout or data of its own: it builds a QuesBankBasePresenter through
 * the overridable newPresenter factory, and every view callback has an empty body, so presenter
 * messages and loading changes have no visible effect.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;

import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.presenter.QuesBankBasePresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesReportView;

public class QuestionDefaultEmptyFragment extends BasePresenterFragment implements QuesReportView {

    public static QuestionDefaultEmptyFragment newInstance() {
        QuestionDefaultEmptyFragment fragment = new QuestionDefaultEmptyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected QuesBankBasePresenter newPresenter() {
        return new QuesBankBasePresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
