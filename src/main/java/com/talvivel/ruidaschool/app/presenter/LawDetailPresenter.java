/*
 * Loads one regulation detail by guid and routes the outcome to LawDetailView. A loading indicator
 * is shown on subscribe and hidden on every ending path. When offline a message is shown and no
 * request is made. Only a code-1 response reaches showLawDetail.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.LawDetailBean;
import com.talvivel.ruidaschool.app.view.LawDetailView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

/**
 * 法律法规详情
 */
public class LawDetailPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getDataRouter();
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }

    /**
     * 加载法律法规详情
     * @param guid 详情的guid
     */
    public void loadLawDetail(String guid) {
        if (!NetworkSettings.isConnected()) {
            ((LawDetailView) view).showMessage("请连接网络");
            return;
        }
        ((DataRouter) model).request(ApiRequests.getRegulationDetail(guid)).subscribe(createLawDetailObserver());
    }

    /**
     * A success calls hideLoading twice, once before showLawDetail and again in onComplete.
     */
    public Observer<LawDetailBean> createLawDetailObserver() {
        return new Observer<LawDetailBean>() {
            @Override
            public void onNext(LawDetailBean value) {
                handleDetail(value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((LawDetailView) view).showLoading();
            }

            public void handleDetail(LawDetailBean value) {
                // A null response only hides loading and shows no message, unlike the non-1 and
                // error paths.
                if (value == null) {
                    ((LawDetailView) view).hideLoading();
                    return;
                }
                if (value.getCode() != 1) {
                    ((LawDetailView) view).showMessage(value.getMsg());
                    ((LawDetailView) view).hideLoading();
                    return;
                }
                ((LawDetailView) view).hideLoading();
                ((LawDetailView) view).showLawDetail(value);
            }

            // A null throwable falls back to the fixed failure text.
            @Override
            public void onError(Throwable e) {
                ((LawDetailView) view).showMessage(e == null ? "请求失败" : e.getMessage());
                ((LawDetailView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((LawDetailView) view).hideLoading();
            }
        };
    }

}
