/*
 * Runs paged course searches for a SearchCourseView. searchCourse returns early when offline;
 * otherwise it sends the SearchRequests.searchCourse request through the model and subscribes a
 * new observer from createCourseObserver. That observer tracks its Disposable with addDisposable
 * and shows loading on subscribe. It sends results with code 1 to showCourse, results with other
 * codes to showMessage and errors to showError, and it clears loading on every path.
 */
package com.talvivel.ruidaschool.search.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.search.model.SearchDataModel;
import com.talvivel.ruidaschool.search.model.request.SearchRequests;
import com.talvivel.ruidaschool.search.model.entity.SearchCourseData;
import com.talvivel.ruidaschool.search.view.SearchCourseView;

public class SearchCoursePresenter extends BasePresenter<SearchDataModel, SearchCourseView> {

    /**
     * Returns the model from SearchDataModel.getInstance() by way of getSearchModel.
     */
    @Override
    public BaseModel createModel() {
        return getSearchModel();
    }

    public SearchDataModel getSearchModel() {
        return SearchDataModel.getInstance();
    }

    /**
     * All four arguments, pageSize included, go unchanged and in this order into the request.
     * When offline, only a message is shown and no request is made.
     */
    public void searchCourse(String keyword, String courseType, String pageNum, String pageSize) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(SearchRequests.searchCourse(keyword, courseType, pageNum, pageSize))
                .subscribe(createCourseObserver());
    }

    /**
     * Each searchCourse call gets its own observer, so responses to overlapping requests are
     * handled by separate instances.
     */
    private Observer<SearchCourseData> createCourseObserver() {
        return new Observer() {
            @Override
            public void onNext(Object o) {
                // The raw Observer hands over Object, and the cast assumes the course request
                // emits SearchCourseData.
                handleResult((SearchCourseData) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            public void handleResult(SearchCourseData searchCourseData) {
                // A null result only clears loading, and the view gets no message.
                if (searchCourseData == null) {
                    view.hideLoading();
                    return;
                }
                if (searchCourseData.getCode() != 1) {
                    view.showMessage(searchCourseData.getMsg());
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showCourse(searchCourseData);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden before the error is shown. With a null Throwable the fixed
                // fallback text is used instead of calling getMessage().
                view.hideLoading();
                view.showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                // Runs after a successful onNext too, so hideLoading can be called twice for one
                // request.
                view.hideLoading();
            }
        };
    }
}
