/*
 * Fetches course recommendations for a course id and type through the DataRouter model and passes
 * them to the RecommendView only when the code is 1. Every other outcome is silent: offline calls
 * return before requesting, errors are ignored, and no loading indicator is shown.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.view.RecommendView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class RecommendPresenter extends BasePresenter<DataRouter, RecommendView> {

    @Override
    public BaseModel createModel() {
        return getAppModel();
    }

    public DataRouter getAppModel() {
        return DataRouter.getInstance();
    }

    public void loadRecommend(String courseId, String courseType) {
        // No message is shown when offline; the view simply receives no recommendation.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        model.request(ApiRequests.getRecommendCourse(courseId, courseType))
                .subscribe(createRecommendObserver());
    }

    private Observer<CouserRecommendBean> createRecommendObserver() {
        return new Observer<CouserRecommendBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CouserRecommendBean couserRecommendBean) {
                handleRecommend(couserRecommendBean);
            }

            private void handleRecommend(CouserRecommendBean couserRecommendBean) {
                // Only code 1 reaches showRecommend, which receives the whole bean rather than its
                // result list.
                if (couserRecommendBean.getCode() == 1)
                    view.showRecommend(couserRecommendBean);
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
