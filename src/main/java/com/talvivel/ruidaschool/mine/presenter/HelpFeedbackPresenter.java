/*
 * Loads the help and feedback content for a HelpFeedbackView: loadFeedbackHelp returns silently
 * when offline, otherwise it requests the data and feedbackObserver, after registering its
 * Disposable, passes the reply's result to showFeedbackHelp.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.HelpFeedBackBean;
import com.talvivel.ruidaschool.mine.view.HelpFeedbackView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class HelpFeedbackPresenter extends BasePresenter<MineDataLoader, HelpFeedbackView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * des:获取帮助与反馈数据
     */
    public void loadFeedbackHelp() {
        if(!NetworkSettings.isConnected()){
            return;

        }
        model.request(MineApi.getAddressForHelp()).subscribe(feedbackObserver());
    }

    /**
     * des:帮助与反馈数据观察者
     */
    private Observer<HelpFeedBackBean> feedbackObserver() {
        return new Observer<HelpFeedBackBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(HelpFeedBackBean helpFeedBackBean) {
                // A null reply or a code other than 1 ends without a view call, and onError is
                // empty too, so the view only hears about successful loads.
                if (helpFeedBackBean == null) {
                    return;
                }
                if (helpFeedBackBean.getCode() != 1) {
                    return;
                }
                // getResult is forwarded without a null check, so a missing result reaches
                // showFeedbackHelp as null.
                view.showFeedbackHelp(helpFeedBackBean.getResult());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
}
