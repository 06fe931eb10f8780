/*
 * Loads the answers others gave to one question of a courseware and shows them in a
 * HomeworkOtherView. queryHomeworkOther sends the analysis request for the courseware and question
 * ids through StudyDataModel. The observer reacts only in onNext, where it shows either the
 * answers or an empty state.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkOtherInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkOtherView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <pre>
 *     desc       : 他人的答案
 * </pre>
 */
public class HomeworkOtherPresenter extends BasePresenter<BaseModel, HomeworkOtherView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();

    }

    public void queryHomeworkOther(String courseWareId, String questionId) {
        // Offline, it returns silently with no message and no empty state, so the view keeps
        // whatever it showed before.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.getQuestionAnalysis(courseWareId, questionId)).subscribe(buildHomeworkOtherObserver());
    }

    private Observer<HomeworkOtherInfo> buildHomeworkOtherObserver() {
        return new Observer<HomeworkOtherInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // No loading indicator is shown for this request, unlike the other study
                // presenters.
                addDisposable(disposable);
            }

            @Override
            public void onNext(HomeworkOtherInfo homeworkOtherInfo) {
                // A null reply, a code other than 1 and a null result all lead to showOtherEmpty.
                // Only code 1 with a non-null result reaches showOtherHomework.
                if (homeworkOtherInfo == null) {
                    view.showOtherEmpty();
                } else if (homeworkOtherInfo.getCode() != 1) {
                    view.showOtherEmpty();
                } else if (homeworkOtherInfo.getResult() == null) {
                    view.showOtherEmpty();
                } else {
                    // Passes the whole info object to the view, not just its result.
                    view.showOtherHomework(homeworkOtherInfo);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
    }

}
