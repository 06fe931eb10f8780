/*
 * Loads the teacher list and its query conditions for a TeacherListView, and builds the sort
 * pop-up. loadTeachers filters by title and subject ids and reports through an observer that shows
 * and hides loading. loadConditions runs quietly: it does nothing when offline and reacts only to
 * a code-1 reply. createSortPopView replaces the stored pop-up on every call.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.talvivel.ruidaschool.app.model.entity.TeacherConditionBean;
import com.talvivel.ruidaschool.app.model.entity.TeacherTeamBean;
import com.talvivel.ruidaschool.app.view.TeacherListView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.List;

/**
 * ClassName:TeacherPresenter
 */
public class TeacherPresenter extends BasePresenter<DataRouter, TeacherListView> {

    /**
     * Holds the most recent pop-up from createSortPopView; each call overwrites it.
     */
    private CourseNewSortPopView sortPopView;


    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }
    /**
     * Always builds a new pop-up from context and popBeans, stores it and returns it to the
     * caller.
     */
    public CourseNewSortPopView createSortPopView(List<PopBean> popBeans) {
        sortPopView = new CourseNewSortPopView(context, popBeans);
        return sortPopView;
    }
    public void loadTeachers(String titleId, String eduSubjectId) {

        // Offline it shows the connect prompt and sends nothing.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }

        model.request(ApiRequests.getTeacherList(titleId, eduSubjectId))
                .subscribe(teamObserver());
    }

    private Observer<TeacherTeamBean> teamObserver() {
        return new Observer<TeacherTeamBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(TeacherTeamBean teamBean) {
                // A null reply only hides loading, without a message.
                if (teamBean == null) {
                    view.hideLoading();
                    return;
                }
                // A code other than 1 shows the server msg and skips showTeam.
                if (teamBean.getCode() != 1) {
                    view.hideLoading();
                    view.showMessage(teamBean.getMsg());
                    return;
                }

                view.showTeam(teamBean);
                view.hideLoading();

            }

            @Override
            public void onError(Throwable t) {
                view.hideLoading();
                // A null Throwable falls back to getString(R.string.net_fail).
                view.showMessage(t == null ? getString(R.string.net_fail):t.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    public void loadConditions() {
        // Offline it returns without any message, so the conditions are simply not loaded.
        if (!NetworkSettings.isConnected()){

            return;
        }
      model.request(ApiRequests.getTeacherQueryCondition())
              .subscribe(conditionObserver());
    }
    private Observer<TeacherConditionBean> conditionObserver() {
        return new Observer<TeacherConditionBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(TeacherConditionBean teacherConditionBean) {

               // Only code 1 reaches showCondition. Other codes and errors change nothing, and no
               // loading indicator is involved.
               if (teacherConditionBean.getCode() == 1){
                   view.showCondition(teacherConditionBean);
               }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
}
