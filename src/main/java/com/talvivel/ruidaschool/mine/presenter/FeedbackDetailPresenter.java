/*
 * Loads one feedback entry by id and routes the outcome to FeedbackDetailView. loadFeedbackDetail
 * checks connectivity, then subscribes an observer to the MineDataLoader request; onNext hands the
 * response to handleDetail. The view gets either the detail or a showFeedbackState call. Its
 * boolean is true when no usable response came (offline or a stream error) and false when a
 * response arrived but was null or carried a code other than 1.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackDetailBean;
import com.talvivel.ruidaschool.mine.view.FeedbackDetailView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import io.reactivex.disposables.Disposable;

/**
 * 反馈详情 P层
 */

public class FeedbackDetailPresenter extends BasePresenter<MineDataLoader, FeedbackDetailView> {
    @Override
    public BaseModel createModel() {
        // Delegates to getModel, so the base presenter's model is the loader from
        // MineDataLoader.getInstance().
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 接口： 获取反馈详情
     * @param id
     */
    public void loadFeedbackDetail(String id){
        // Offline returns before any request is built, using the same true flag as the onError
        // path.
        if (!NetworkSettings.isConnected()) {
            view.showFeedbackState("",true);
            return;
        }
        model.request(MineApi.getFeedbackDetail(id))
                .subscribe(createDetailObserver());
    }

    private Observer<FeedbackDetailBean> createDetailObserver(){
        return new Observer<FeedbackDetailBean>(){

            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the base presenter's disposable tracking.
                addDisposable(d);
            }

            @Override
            public void onNext(FeedbackDetailBean feedbackDetailBean) {
                handleDetail(feedbackDetailBean);
            }

            @Override
            public void onError(Throwable e) {
                view.showFeedbackState(e.getMessage(), true);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleDetail(FeedbackDetailBean feedbackDetailBean) {
        // Only code 1 counts as success. For example, a response with code 0 passes its own msg
        // with false instead of reaching showFeedbackDetail.
        if (feedbackDetailBean == null){
            view.showFeedbackState("",false);
        }else if (feedbackDetailBean.getCode()!=1){
            view.showFeedbackState(feedbackDetailBean.getMsg(),false);
        }else {
            view.showFeedbackDetail(feedbackDetailBean);
        }
    }
}
