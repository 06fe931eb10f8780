/*
 * Fetches the handout list for one course and drives a HandoutListView through its loading, error
 * and success states. requestHandoutList checks connectivity, then subscribes a new observer to a
 * StudyDataModel request. The observer shows loading on subscribe and, on each emission, either
 * passes the result list to showHandouts or shows a list error. Unlike the detail presenter, a
 * failing server code here always shows the generic no-content text instead of the server's msg.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.views.HandoutListView;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HandoutListData;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HandoutListPresenter extends BasePresenter<StudyDataModel, HandoutListView> {
    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }

    public void requestHandoutList(String courseId) {
        // Offline shows both a transient message and a list error, so the list screen is left in
        // an error state rather than blank.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            view.showHandoutListError("请连接网络");
            return;
        }

        model.request(StudyRequestFactory.getStageHandOutInfo(courseId))
                .subscribe(createHandoutListObserver());
    }

    private Observer<HandoutListData> createHandoutListObserver() {
        return new Observer<HandoutListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registers the subscription with the base class first; loading stays visible
                // until onNext or onError hides it.
                addDisposable(d);

                view.showLoading();
            }

            @Override
            public void onNext(HandoutListData listData) {
                handleListResult(listData);
            }

            private void handleListResult(HandoutListData listData) {
                if (listData == null) {
                    view.hideLoading();
                    view.showHandoutListError("暂无内容");
                    return;
                }

                // Any code other than 1 shows the same no-content text as an empty response, and
                // the server msg is not used.
                if (listData.getCode().intValue() != 1) {
                    view.hideLoading();
                    view.showHandoutListError("暂无内容");
                    return;
                }

                List<HandoutListData.Result> results = listData.getResult();
                if (results == null) {
                    view.hideLoading();
                    view.showHandoutListError("暂无内容");
                    return;
                }

                // Here the list is shown before loading is hidden, the reverse of the order in the
                // detail presenter.
                view.showHandouts(results);
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                //异常处理
                view.hideLoading();
                // Falls back to the no-content text when the throwable is null.
                view.showHandoutListError(throwable == null ? "暂无内容" : throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
