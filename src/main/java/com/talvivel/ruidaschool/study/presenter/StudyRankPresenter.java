/*
 * Loads a paged course ranking list for a StudyRankView. loadRankList checks connectivity and
 * sends the ranking request built by StudyRequestFactory through the singleton StudyDataModel. It
 * then subscribes an observer that registers its Disposable and shows loading. The view gets
 * showStudyRank only when the response is non-null, its code is 1 and its result is non-null;
 * every other outcome hides loading and calls showRankError.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.StudyRankListData;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.StudyRankView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 描述 学生排行的Presenter
 */
public class StudyRankPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getStudyModel();
    }

    public StudyDataModel getStudyModel() {
        return StudyDataModel.getInstance();
    }


    /**
     * 加载课程成绩排行列表
     */
    public void loadRankList(String courseId, String status, String page) {
        // Offline, the view gets both a message and a rank error with the same text, and no
        // request is sent.
        if (!NetworkSettings.isConnected()) {
            ((StudyRankView) view).showMessage("请连接网络");
            ((StudyRankView) view).showRankError("请连接网络");
            return;
        }
        model.request(StudyRequestFactory.getPayedCourseRankingList(courseId, status, page))
                .subscribe(rankObserver());
    }

    private Observer<StudyRankListData> rankObserver() {
        return new Observer<StudyRankListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Handing the disposable to the base presenter keeps it held there with the
                // presenter's other requests.
                addDisposable(d);
                ((StudyRankView) view).showLoading();
            }

            @Override
            public void onNext(StudyRankListData studyRankListData) {
                // A null response and a null result share the fixed no-content text, while a code
                // other than 1 shows the server's msg instead.
                if (studyRankListData == null) {
                    ((StudyRankView) view).hideLoading();
                    ((StudyRankView) view).showRankError("暂无内容");
                    return;
                }
                if (studyRankListData.getCode() != 1) {
                    ((StudyRankView) view).hideLoading();
                    ((StudyRankView) view).showRankError(studyRankListData.getMsg());
                    return;
                }
                StudyRankListData.Result result = studyRankListData.getResult();
                // On success showStudyRank runs before hideLoading, the same order the other
                // presenters use.
                if (result == null) {
                    ((StudyRankView) view).hideLoading();
                    ((StudyRankView) view).showRankError("暂无内容");
                    return;
                }
                ((StudyRankView) view).showStudyRank(result);
                ((StudyRankView) view).hideLoading();
            }

            // A null throwable falls back to the fixed text; otherwise the exception message is
            // shown, and Throwable.getMessage may itself be null.
            @Override
            public void onError(Throwable e) {
                ((StudyRankView) view).hideLoading();
                ((StudyRankView) view).showRankError(e == null ? "暂无内容" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
