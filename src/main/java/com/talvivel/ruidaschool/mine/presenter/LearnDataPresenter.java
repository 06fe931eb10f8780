/*
 * Fetches the learning-data summary and drives a loading indicator around the request. The
 * observer shows loading on subscribe. Every exit then hides it: each branch of handleLearnData,
 * onError and onComplete. On success, hideLoading therefore runs twice, once in handleLearnData
 * and again in onComplete. Offline reports through showError without ever showing loading.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.LearnDataBean;
import com.talvivel.ruidaschool.mine.view.LearnDataView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import io.reactivex.disposables.Disposable;

/**
 * 我的学习数据
 */

public class LearnDataPresenter extends BasePresenter<MineDataLoader, LearnDataView> {

    private CourseNewSortPopView sortPopView;   // 排序PopupWindow

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 接口： 我的学习数据
     */
    public void loadLearnData(){
        // Offline returns before subscribe, so showLoading is never called on this path.
        if (!NetworkSettings.isConnected()) {
            view.showError("");
            return;
        }
        model.request(MineApi.getStageHandOutInfo())
                .subscribe(createLearnDataObserver());
    }

    private Observer<LearnDataBean> createLearnDataObserver(){
        return new Observer<LearnDataBean>(){

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                // Loading starts only once the request is actually subscribed.
                view.showLoading();
            }

            @Override
            public void onNext(LearnDataBean learnDataBean) {
                handleLearnData(learnDataBean);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null throwable falls back to the R.string.net_fail text, so showError always
                // receives a message.
                String msg = e == null ? getString(R.string.net_fail) : e.getMessage();
                view.showError(msg);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    private void handleLearnData(LearnDataBean learnDataBean) {
        if (learnDataBean == null){
            // Each failure branch hides loading itself before reporting, because onComplete may
            // not follow a null or failed response.
            view.hideLoading();
            view.showError("");
        }else if (learnDataBean.getCode()!=1){
            view.hideLoading();
            view.showError(learnDataBean.getMsg());
        }else {
            // Data reaches the view before the loading indicator is hidden.
            view.showLearnData(learnDataBean);
            view.hideLoading();
        }
    }

}
