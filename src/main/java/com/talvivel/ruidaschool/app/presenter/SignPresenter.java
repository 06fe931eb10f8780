/*
 * Loads the free schedule list and passes its result to an AnnouncementView. loadData checks
 * connectivity, sends getFreeSchedules through the model and subscribes a new observer. The
 * observer shows loading when it subscribes and hides it on every outcome. Only a code-1 reply
 * reaches showAnnouncement, which receives the reply's result rather than the whole bean.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.app.view.AnnouncementView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

/**
 * ClassName:SignPresenter
 */
public class SignPresenter extends BasePresenter<DataRouter, AnnouncementView> {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }

    public void loadData() {

        // Offline it shows the connect prompt and sends no request.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(ApiRequests.getFreeSchedules())
                .subscribe(dataObserver());
    }

    private Observer<BaseBean> dataObserver() {
        return new Observer<BaseBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(BaseBean announcementBean) {
                // A null reply only hides loading, without a message.
                if (announcementBean == null) {
                    view.hideLoading();
                    return;
                }
                // A code other than 1 shows the server msg and skips showAnnouncement.
                if (announcementBean.getCode() != 1) {
                    view.hideLoading();
                    view.showMessage(announcementBean.getMsg());
                    return;
                }
                view.showAnnouncement(announcementBean.getResult());
                view.hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                // Errors only hide the loading indicator; no message is shown.
                view.hideLoading();

            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
}
