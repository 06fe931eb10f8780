/*
 * Runs a keyword search across all categories for a GlobalSearchView. searchGlobal stops with a
 * message when NetworkSettings reports no connection; otherwise it sends the
 * SearchRequests.searchAll request through the model and subscribes the observer from
 * createGlobalObserver. That observer registers its Disposable with addDisposable, shows loading
 * on subscribe, and hides loading on every outcome (null result, code other than 1, success, error
 * or completion).
 */
package com.talvivel.ruidaschool.search.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.search.model.SearchDataModel;
import com.talvivel.ruidaschool.search.model.request.SearchRequests;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.talvivel.ruidaschool.search.view.GlobalSearchView;

public class GlobalSearchPresenter extends BasePresenter<SearchDataModel,GlobalSearchView> {

    /**
     * Delegates to getSearchModel, so the model comes from SearchDataModel.getInstance().
     */
    @Override
    public BaseModel createModel() {
        return getSearchModel();
    }

    public SearchDataModel getSearchModel() {
        return SearchDataModel.getInstance();
    }

    public void searchGlobal(String keyword) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(SearchRequests.searchAll(keyword))
                .subscribe(createGlobalObserver());
    }

    public Observer<GlobalSearchData> createGlobalObserver() {
        return new Observer() {
            @Override
            public void onNext(Object o) {
                // The raw Observer passes Object, and this cast expects the searchAll request to
                // emit GlobalSearchData.
                handleResult((GlobalSearchData) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            public void handleResult(GlobalSearchData globalSearchData) {
                if (globalSearchData == null) {
                    view.hideLoading();
                    return;
                }
                // Only code 1 counts as success. For example, code 0 shows getMsg() and never
                // reaches showGlobalSearch.
                if (globalSearchData.getCode() != 1) {
                    view.showMessage(globalSearchData.getMsg());
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showGlobalSearch(globalSearchData);
            }

            @Override
            public void onError(Throwable e) {
                view.showError(e == null ? "请求失败" : e.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                // After a successful onNext this is a second hideLoading call, so the view must
                // tolerate repeated hides.
                view.hideLoading();
            }
        };
    }
}
