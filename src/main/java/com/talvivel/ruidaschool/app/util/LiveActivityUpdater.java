/*
 * Sends one update request for the live activity class through DataRouter and discards the
 * outcome: onNext hands the bean to an empty handler, and errors and completion are ignored.
 */
package com.talvivel.ruidaschool.app.util;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.UpdateLiveActivityBean;

import io.reactivex.Observer;

public class LiveActivityUpdater {


    public static void refreshLiveActivity() {
        // Fire-and-forget: the Disposable from onSubscribe is not kept, so the caller has no
        // handle on the request once it starts.
        DataRouter.getInstance().request(ApiRequests.updateLiveActivityClass())
                .subscribe(buildObserver());
    }

    private static Observer<UpdateLiveActivityBean> buildObserver() {
        return new Observer<UpdateLiveActivityBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(UpdateLiveActivityBean updateLiveActivityBean) {
                handle(updateLiveActivityBean);
            }

            // Errors are dropped silently, so a failed refresh leaves no trace for the caller.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    // 返回结果不做处理
    private static void handle(UpdateLiveActivityBean bean){
    }
}
