/*
 * Fetches a news detail by guid through DataRouter and passes it to LawNewsView only when its code
 * is 1. There is no network check, no loading indicator, and no error display.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsDetailBean;
import com.talvivel.ruidaschool.app.view.LawNewsView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

/**
 * 法律法规详情
 */
public class LawNewsDetailPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getDataRouter();
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }

    /**
     * 加载新闻的详情
     */
    public void loadLawNewsDetail(String guid) {
        ((DataRouter) model).request(ApiRequests.getNewsDetail(guid)).subscribe(createLawNewsObserver());
    }

    public Observer<LawNewsDetailBean> createLawNewsObserver() {
        return new Observer<LawNewsDetailBean>() {
            @Override
            public void onNext(LawNewsDetailBean value) {
                handleDetail(value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handleDetail(LawNewsDetailBean value) {
                // Any code other than 1 is dropped without telling the view.
                if (value.getCode() == 1) {
                    ((LawNewsView) view).showNewsDetail(value);
                }
            }

            // Errors are ignored, so a failed request leaves the view unchanged.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

}
