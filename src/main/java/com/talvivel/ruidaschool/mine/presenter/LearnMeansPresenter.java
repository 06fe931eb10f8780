/*
 * Fetches a study-materials list for a subject and course type, and separately the filter
 * conditions, then passes each result to the attached view. Both requests go through the shared
 * MineDataLoader and hand their Disposable to addDisposable on subscribe. A response counts as a
 * success only when it is non-null and its code is 1. Any other response becomes an error message
 * for the list call and is silently dropped for the conditions call.
 */
package com.talvivel.ruidaschool.mine.presenter;

import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.LeanMeansBean;
import com.talvivel.ruidaschool.mine.model.entity.LeanMeansConditionBean;
import com.talvivel.ruidaschool.mine.view.LearnMeansView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the user's study materials for a major and course type, and the lists to filter by.
 */
public class LearnMeansPresenter extends BasePresenter<MineDataLoader, LearnMeansView> {

    /**
     * All three presenters in this package reuse the instance returned by
     * MineDataLoader.getInstance.
     */
    @Override
    public BaseModel createModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * When offline this shows a message and sends no request. Otherwise loading is shown in
     * onSubscribe and hidden again in both onNext and onError.
     */
    public void loadMeansList(String subjectId, String courseTypeId) {
        if (!NetworkSettings.isConnected()) {
            view.showErrorMessage("请连接网络");
            return;
        }
        model.request(MineApi.getUserLibraryList(subjectId, courseTypeId))
                .subscribe(new Observer<LeanMeansBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        view.showLoading();
                    }

                    @Override
                    public void onNext(LeanMeansBean bean) {
                        view.hideLoading();
                        // A null body shows a fixed no-content text. A body whose code is not 1
                        // shows the server's own msg, which may itself be null.
                        if (bean == null || bean.getCode() != 1) {
                            view.showErrorMessage(bean == null ? "暂无内容" : bean.getMsg());
                            return;
                        }
                        view.onMeansListResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // The fixed failure text is used only when e is null; otherwise the
                        // Throwable's own message is shown.
                        view.showErrorMessage(e == null ? "请求失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Unlike loadMeansList, this returns silently when offline and shows no loading state.
     */
    public void loadConditions() {
        if (!NetworkSettings.isConnected()) {
            return;
        }
        model.request(MineApi.getUserLibraryCondition())
                .subscribe(new Observer<LeanMeansConditionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(LeanMeansConditionBean bean) {
                        // A null body or a code other than 1 is ignored, so the view keeps
                        // whatever conditions it already shows; only onError reaches
                        // showErrorMessage.
                        if (bean != null && bean.getCode() == 1) {
                            view.onConditionResult(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorMessage(e == null ? "请求失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the sort popup on the presenter's context. Showing and dismissing it is left to the
     * caller.
     */
    public CourseNewSortPopView createPopupWindow(List<PopBean> popBeans) {
        return new CourseNewSortPopView(context, popBeans);
    }
}
