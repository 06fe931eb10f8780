/*
 * Loads one teacher's details by id for a TeacherDetailView. Messages go through showFollow rather
 * than showMessage. The offline prompt passes true as the second argument, while reply failures
 * and errors pass false. On code 1 the loading indicator is hidden before showTeacherDetail runs.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.app.view.TeacherDetailView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

/**
 * ClassName:TeacherDetailPresenter
 */
public class TeacherDetailPresenter extends BasePresenter<DataRouter, TeacherDetailView> {


    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }

    public void loadTeacherDetail(String teacherId) {
        // Offline the connect prompt goes through showFollow with true, and no request is sent.
        if (!NetworkSettings.isConnected()) {
            view.showFollow("请连接网络", true);
            return;
        }

        model.request(ApiRequests.getTeacherInfo(teacherId))
                .subscribe(detailObserver());
    }

    private Observer<TeacherDetailBean> detailObserver() {
        return new Observer<TeacherDetailBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(TeacherDetailBean detailBean) {
                // A null reply only hides loading, with no message.
                if (detailBean == null) {
                    view.hideLoading();
                    return;
                }
                // A code other than 1 passes the server msg to showFollow with false, and
                // showTeacherDetail is skipped.
                if (detailBean.getCode() != 1) {
                    view.showFollow(detailBean.getMsg(), false);
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showTeacherDetail(detailBean);

            }

            @Override
            public void onError(Throwable t) {
                // A null Throwable shows the fixed request-failed text; otherwise the throwable's
                // message is shown.
                view.showFollow(t == null ? "请求失败" : t.getMessage(), false);
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
}
