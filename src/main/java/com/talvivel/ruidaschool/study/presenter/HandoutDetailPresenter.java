/*
 * Fetches the handout details of one course chapter and moves a HandoutDetailView through its
 * loading, error and success states. requestHandoutDetail checks connectivity, then subscribes a
 * freshly built observer to a request issued through the StudyDataModel singleton. That observer
 * registers its subscription and shows loading, then on each emission clears loading and shows
 * either the result list or an error text. A response counts as a success only when its code is 1
 * and its result list is non-null.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.views.HandoutDetailView;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HandoutDetailBean;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HandoutDetailPresenter extends BasePresenter<StudyDataModel, HandoutDetailView> {
    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }

    public void requestHandoutDetail(String courseId, String chapterId) {
        // When offline, only a view message is shown; no request is made and loading is never
        // shown.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }

        // A new observer is built per call, so overlapping requests each get their own
        // subscription and callbacks.
        model.request(StudyRequestFactory.getChapterHandOutInfo(courseId, chapterId))
                .subscribe(createHandoutDetailObserver());
    }

    private Observer<HandoutDetailBean> createHandoutDetailObserver() {
        return new Observer<HandoutDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the base class before loading is shown, so it is
                // registered even if the view call throws.
                addDisposable(d);

                view.showLoading();
            }

            @Override
            public void onNext(HandoutDetailBean listData) {
                handleDetailResult(listData);
            }

            private void handleDetailResult(HandoutDetailBean listData) {
                if (listData == null) {
                    view.hideLoading();
                    view.showHandoutError("暂无内容");
                    return;
                }

                // The code must be exactly 1; for any other value, such as 0, the server's own msg
                // text is shown. An empty but non-null result list still reaches
                // showHandoutDetails.
                if (listData.getCode().intValue() != 1) {
                    view.hideLoading();
                    view.showHandoutError(listData.getMsg());
                    return;
                }

                List<HandoutDetailBean.Result> results = listData.getResult();
                if (results == null) {
                    view.hideLoading();
                    view.showHandoutError("暂无内容");
                    return;
                }

                view.hideLoading();
                view.showHandoutDetails(results);
            }

            @Override
            public void onError(Throwable throwable) {
                //异常处理

                view.hideLoading();
                // A null throwable falls back to the no-content text instead of a message.
                view.showHandoutError(throwable == null ? "暂无内容" : throwable.getMessage());
            }

            // Nothing to do here, because every onNext branch already hides the loading state.
            @Override
            public void onComplete() {

            }
        };
    }
}
