/*
 * Fetches the knowledge-point list of a subjective chapter for a SubjectivePointView.
 * loadSubjectivePoints shows a message when offline. Otherwise it sends
 * subjectiveChapterQuestionList built from four ids. Its observer registers the Disposable, shows
 * loading and routes the response to handlePointList. handlePointList hides loading, then shows
 * the server message on a code other than 1 and the result object on code 1.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.view.SubjectivePointView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectivePointListInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SubjectivePointPresenter extends BasePresenter<QuesbankRequestRouter, SubjectivePointView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    //调用主观题知识点 列表数据接口
    public void loadSubjectivePoints(String exerciseId, String courseId, String materialId, String materialParamsId) {
        // 先判断网络环境
        if (!NetworkSettings.isConnected()) {
            // The offline notice goes through showMessage, while request failures and server
            // errors below go through showError.
            view.showMessage("请连接网络");
            return;
        }

        model.request(
                QuesBankRequests.subjectiveChapterQuestionList(exerciseId, courseId, materialId, materialParamsId)
        ).subscribe(createPointObserver());
    }

    private Observer<SubjectivePointListInfo> createPointObserver() {
        return new Observer<SubjectivePointListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(SubjectivePointListInfo pointListInfo) {
                handlePointList(pointListInfo);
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

    private void handlePointList(SubjectivePointListInfo pointListInfo) {
        view.hideLoading();
        // A code other than 1 shows the server's msg and does not call showPointList.
        if (pointListInfo.getCode() != 1) {
            view.showError(pointListInfo.getMsg());
            return;
        }

        // The result is not checked for null, so a code-1 response without a result passes null to
        // showPointList.
        SubjectivePointListInfo.Result result = pointListInfo.getResult();
        view.showPointList(result);
    }
}
