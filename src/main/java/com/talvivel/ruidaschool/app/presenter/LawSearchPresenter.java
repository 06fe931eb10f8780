/*
 * Runs a law search for a keyword and passes the result to LawSearchView. An offline device gets a
 * message and no request is made. Otherwise type, page and pageSize are sent as strings, and the
 * observer makes sure success, failure and completion each end with hideLoading.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.LawSearchBean;
import com.talvivel.ruidaschool.app.view.LawSearchView;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

/**
 * 法规搜索
 */
public class LawSearchPresenter extends BasePresenter<DataRouter, LawSearchView> {


    @Override
    public DataRouter createModel() {
        return DataRouter.getInstance();
    }

    /**
     * 搜索法规
     */
    public void searchLaw(String keyword,int type,int page ,int pageSize) {
        // Returns before any request is made, so hideLoading is never called on this path.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(ApiRequests.searchLaw(keyword,String.valueOf(type),String.valueOf(page),String.valueOf(pageSize)))
                .subscribe(createSearchObserver());
    }

    /**
     * onSubscribe only registers the Disposable. No loading state is shown from this presenter.
     */
    public Observer<LawSearchBean> createSearchObserver() {
        return new Observer<LawSearchBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(LawSearchBean lawSearchBean) {
                handleSearch(lawSearchBean);
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to the fixed failure message.
                view.showMessage(e == null ? "请求失败" : e.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };

    }

    /**
     * On a successful response, hideLoading runs here and again in onComplete, so the view's
     * hideLoading must tolerate repeated calls. A null bean, or a code other than 1, hides loading
     * without calling showSearch. The non-1 case also shows getMsg.
     */
    private void handleSearch(LawSearchBean lawSearchBean) {
        if (lawSearchBean == null) {
            view.hideLoading();
            return;
        }

        if (lawSearchBean.getCode()!=1) {
            view.showMessage(lawSearchBean.getMsg());
            view.hideLoading();
            return;
        }

        view.hideLoading();
        view.showSearch(lawSearchBean);
    }

}
