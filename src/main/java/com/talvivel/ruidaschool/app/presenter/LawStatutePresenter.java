/*
 * Fetches the law catalogue for LawStatuteView after checking the network. The observer shows
 * loading on subscribe. Every later outcome (error, null bean, failing code or success) ends in
 * hideLoading, and request failures are reported through showError instead of showMessage.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.LawStatuteBean;
import com.talvivel.ruidaschool.app.view.LawStatuteView;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

/**
 * 法规目录查询
 */
public class LawStatutePresenter extends BasePresenter<DataRouter, LawStatuteView> {


    @Override
    public DataRouter createModel() {
        return DataRouter.getInstance();
    }


    /**
     * 获取法规目录
     */
    public void loadStatute() {
        // Offline returns with a message before subscribing, so showLoading is never reached.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(ApiRequests.getLawRegulations())
                .subscribe(createStatuteObserver());
    }

    private Observer<LawStatuteBean> createStatuteObserver() {
        return new Observer<LawStatuteBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(LawStatuteBean lawStatuteBean) {
                handleStatute(lawStatuteBean);
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to the fixed failure text.
                view.showError(e == null ? "请求失败" : e.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };

    }

    /**
     * On success, hideLoading runs here and again in onComplete. A code other than 1 shows getMsg
     * as an error and never calls showStatute.
     */
    private void handleStatute(LawStatuteBean lawStatuteBean) {
        if (lawStatuteBean == null) {
            view.hideLoading();
            return;
        }

        if (lawStatuteBean.getCode()!=1) {
            view.showError(lawStatuteBean.getMsg());
            view.hideLoading();
            return;
        }
        view.hideLoading();
        view.showStatute(lawStatuteBean);
    }

}
