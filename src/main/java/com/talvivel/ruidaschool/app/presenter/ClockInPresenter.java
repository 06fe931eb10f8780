/*
 * Fetches the clock-in user info to share and passes the reply to a ClockInShareView. loadClockIn
 * checks connectivity, sends ApiRequests.getClockInUserInfo through the model and subscribes a new
 * observer. The observer calls showShareInfo on code 1 and showMessage for anything else. When
 * offline it does nothing and shows no message.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.app.view.ClockInShareView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

/**
 * ClassName:ClockInPresenter
 */
public class ClockInPresenter extends BasePresenter<DataRouter, ClockInShareView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }

    public void loadClockIn() {
        if (!NetworkSettings.isConnected()) {

            return;
        }
        model.request(ApiRequests.getClockInUserInfo())
                .subscribe(clockInObserver());
    }

    /**
     * A new observer is built for each request. onSubscribe hands the Disposable to the base
     * presenter's addDisposable before any reply arrives.
     */
    private Observer<ClockInShaerBean> clockInObserver() {
        return new Observer<ClockInShaerBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ClockInShaerBean shaerBean) {
                if (shaerBean == null){
                    return;
                }
                // Any code other than 1 counts as a failure. The server msg is shown after the
                // "打卡：" prefix, so msg "x" appears as "打卡：x", and showShareInfo is skipped.
                if (shaerBean.getCode() != 1){
                    view.showMessage("打卡："+shaerBean.getMsg());
                    return;
                }
                view.showShareInfo(shaerBean);
            }

            @Override
            public void onError(Throwable t) {
                // A null Throwable falls back to getString(R.string.net_fail); otherwise the
                // throwable's own message is shown.
                view.showMessage(t == null ? getString(R.string.net_fail):t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
