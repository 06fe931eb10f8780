/*
 * Requests one page of feedback records and hands the outcome to FeedbackRecordView.
 * loadFeedbackRecords passes currentPage and pageSize unchanged as strings to
 * MineApi.getFeedbackListNewQz. The observer routes each response through handleRecords. The
 * boolean on showFeedbackState separates failures with no usable response (true: offline or stream
 * error) from responses that were null or not code 1 (false).
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackRecordListBean;
import com.talvivel.ruidaschool.mine.view.FeedbackRecordView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import io.reactivex.disposables.Disposable;

/**
 * 反馈记录 P层
 */

public class FeedbackRecordPresenter extends BasePresenter<MineDataLoader, FeedbackRecordView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 接口： 获取反馈记录
     * @param currentPage
     * @param pageSize
     */
    public void loadFeedbackRecords(String currentPage,String pageSize){
        // The connectivity check runs before the request, so offline never subscribes and reports
        // with true.
        if (!NetworkSettings.isConnected()) {
            view.showFeedbackState("",true);
            return;
        }
        // The page values are sent as given; no range or number check happens here.
        model.request(MineApi.getFeedbackListNewQz(currentPage, pageSize))
                .subscribe(createRecordObserver());
    }

    private Observer<FeedbackRecordListBean> createRecordObserver(){
        return new Observer<FeedbackRecordListBean>(){

            @Override
            public void onSubscribe(Disposable d) {
                // Registers the subscription with the base presenter before any result arrives.
                addDisposable(d);
            }

            @Override
            public void onNext(FeedbackRecordListBean feedbackRecordListBean) {
                handleRecords(feedbackRecordListBean);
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

    private void handleRecords(FeedbackRecordListBean feedbackRecordListBean) {
        // Null, a non-1 code, or success; e.g. code 2 shows that response's msg with false, and
        // only code 1 reaches showFeedbackRecords.
        if (feedbackRecordListBean == null){
            view.showFeedbackState("",false);
        }else if (feedbackRecordListBean.getCode()!=1){
            view.showFeedbackState(feedbackRecordListBean.getMsg(),false);
        }else {
            view.showFeedbackRecords(feedbackRecordListBean);
        }
    }
}
