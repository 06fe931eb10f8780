/*
 * Loads the extra content of one live activity for an activity id and a user id, and shows it in
 * LiveActivityMoreView. After a network check, the request subscribes an observer that shows
 * loading. Then either handleMores or onError hides the loading state and reports the outcome.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.view.LiveActivityMoreView;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.LiveActivityMoresBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;

/**
 * The model is ShoppingRepository, and the endpoint comes from ShoppingApi rather than
 * ApiRequests.
 */
public class LiveActivityMoresPresenter extends BasePresenter<ShoppingRepository, LiveActivityMoreView> {

    @Override
    public ShoppingRepository createModel() {
        return ShoppingRepository.getInstance();
    }

    public void loadLiveActivityMores(String activityId,String uid) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }

        // Both ids are passed unchanged to the request builder.
        model.request(ShoppingApi.getLiveActivityMores(activityId,uid))
                .subscribe(createMoresObserver());
    }

    private Observer<LiveActivityMoresBean> createMoresObserver() {
        return new Observer<LiveActivityMoresBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(LiveActivityMoresBean liveActivityMoresBean) {
                handleMores(liveActivityMoresBean);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null throwable gives the fixed empty-content message.
                view.showMessage(e == null ? "暂无内容" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleMores(LiveActivityMoresBean liveActivityMoresBean){
        // Loading is hidden first, so every branch below ends with it hidden. A code other than 1
        // shows getMsg. Code 1 with a null result shows the fixed empty-content message instead of
        // calling showMore.
        view.hideLoading();
        if (liveActivityMoresBean.getCode()!=1) {
            view.showMessage(liveActivityMoresBean.getMsg());
            return;
        }
        LiveActivityMoresBean.ResultBean result = liveActivityMoresBean.getResult();
        if(result!=null){
            view.showMore(result);
        }else
            view.showMessage("暂无内容");
    }
}
