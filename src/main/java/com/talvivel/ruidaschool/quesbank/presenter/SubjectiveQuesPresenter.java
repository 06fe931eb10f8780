/*
 * Loads the subjective exercises for one exercise-parameter id and shows them on a
 * SubjectiveSearchView. It uses the same subjectiveExerciseList request and response type as
 * SubjectiveListPresenter. loadSubjectiveQuestions subscribes an observer that registers its
 * Disposable, shows loading and hands the response to handleQuesList. handleQuesList hides loading
 * and shows either the list or an error text.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveSearchView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveListInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SubjectiveQuesPresenter extends BasePresenter<QuesbankRequestRouter, SubjectiveSearchView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    public void loadSubjectiveQuestions(String exerciseParamsId) {
        if (!NetworkSettings.isConnected()) {
            // Offline returns without showing loading or any message.
            return;
        }
        model.request(
                QuesBankRequests.subjectiveExerciseList(exerciseParamsId)
        ).subscribe(createQuesObserver());
    }

    private Observer<SubjectiveListInfo> createQuesObserver() {
        return new Observer<SubjectiveListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(SubjectiveListInfo listInfo) {
                handleQuesList(listInfo);
            }

            @Override
            public void onComplete() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // The exception's message is passed as is and may be null.
                view.showError(e.getMessage());
            }
        };
    }

    private void handleQuesList(SubjectiveListInfo listInfo) {
        view.hideLoading();
        // A code other than 1 shows the server's msg instead of the list.
        if (listInfo.getCode() != 1) {
            view.showError(listInfo.getMsg());
            return;
        }

        List<SubjectiveListInfo.ResultBean> result = listInfo.getResult();
        // Only a null result shows "暂无内容". An empty list still reaches showSubjectiveList.
        if (result == null) {
            view.showError("暂无内容");
            return;
        }

        view.showSubjectiveList(result);
    }
}
