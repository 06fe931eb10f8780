package com.talvivel.ruidaschool.mine.presenter;

import c.a.ai;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.LearnDataBean;
import com.talvivel.ruidaschool.mine.view.LearnDataView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import c.a.c.c_2;

/**
 * 我的学习数据
 */

public class LearnDataPresenter extends BasePresenter<LearnDataView, MineDataLoader> {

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
        if (!NetworkSettings.isConnected()) {
            view.showError("");
            return;
        }
        model.request(MineApi.getLearnDataParams())
                .subscribe(createLearnDataObserver());
    }

    private ai<LearnDataBean> createLearnDataObserver(){
        return new ai<LearnDataBean>(){

            @Override
            public void onSubscribe(c_2 d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(LearnDataBean learnDataBean) {
                handleLearnData(learnDataBean);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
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
            view.hideLoading();
            view.showError("");
        }else if (learnDataBean.getCode()!=1){
            view.hideLoading();
            view.showError(learnDataBean.getMsg());
        }else {
            view.showLearnData(learnDataBean);
            view.hideLoading();
        }
    }

}
