/*
 * Fetches the courseware list for a class and shows it in a CWareView. queryCourseWare checks
 * connectivity and subscribes an observer to the StudyDataModel request. The observer shows
 * loading on subscribe and, for each reply, hides it and shows either the list or a message.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.CWareView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CourseWarePresenter2 extends BasePresenter<BaseModel, CWareView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 获取课件列表
     */
    public void queryCourseWare(String classId) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            // Offline is the only case that passes true to showCWareResult; empty replies, failed
            // replies and errors pass false.
            view.showCWareResult("请连接网络",true);
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.getCwareInfo(classId)).subscribe(buildCourseWareObserver());

    }

    /**
     * 创建课件列表的观察者
     *
     * @return
     */
    private Observer<GetCWareInfo> buildCourseWareObserver() {
        return new Observer<GetCWareInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(GetCWareInfo courseWareInfo) {
                // A null reply, a code other than 1 or a null list each end in showCWareResult. An
                // empty but non-null list still goes to showCWareList.
                if (courseWareInfo == null) {
                    view.hideLoading();
                    view.showCWareResult("暂无内容",false);
                } else if (courseWareInfo.getCode() != 1) {
                    view.hideLoading();
                    view.showCWareResult(courseWareInfo.getMsg(),false);
                } else {
                    List<GetCWareInfo.ResultBean> resultBeanList = courseWareInfo.getResult();
                    if (resultBeanList == null) {
                        view.hideLoading();
                        view.showCWareResult("暂无内容",false);
                    } else {
                        // The list is shown before loading is hidden, the reverse of the order in
                        // the other branches.
                        view.showCWareList(resultBeanList);
                        view.hideLoading();
                    }

                }
            }
            @Override
            public void onComplete() {

            }
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null Throwable falls back to the no-content text; otherwise the exception
                // message is shown, which may be null.
                view.showCWareResult(e == null ? "暂无内容" : e.getMessage(),false);
            }
        };
    }
}
