/*
 * Loads the ranking for one homework and moves a HomeworkRankView through loading, success and
 * error states. loadRank first checks connectivity, then sends the ranking request through the
 * shared StudyDataModel. The observer hands its subscription to the base presenter and shows
 * loading. Each reply goes to handleRank, which shows the result only when the code is 1 and a
 * result exists.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkRankInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkRankView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeworkRankPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getHomeworkModel();
    }

    public StudyDataModel getHomeworkModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 作业排名接口
     */
    public void loadRank(String zuoyeId) {
        // When offline, the view gets one fixed text both as a message and as the rank error. No
        // request is sent, so loading is never shown.
        if (!NetworkSettings.isConnected()) {
            ((HomeworkRankView) view).showMessage("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            ((HomeworkRankView) view).showHomeworkRankError("\u8bf7\u8fde\u63a5\u7f51\u7edc");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.getZuoyeRanking(zuoyeId)).subscribe(createRankObserver());
    }

    private Observer<HomeworkRankInfo> createRankObserver() {
        return new Observer<HomeworkRankInfo>() {

            @Override
            public void onNext(HomeworkRankInfo values) {
                handleRank(values);
            }

            // Hides loading, then shows the throwable's own message, or a fixed text when the
            // throwable is null.
            @Override
            public void onError(Throwable e) {
                ((HomeworkRankView) view).hideLoading();
                ((HomeworkRankView) view).showHomeworkRankError(e == null ? "\u6682\u65e0\u5185\u5bb9" : e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the disposable lets the base presenter dispose of the pending
                // request.
                addDisposable(d);
                ((HomeworkRankView) view).showLoading();
            }

            // Nothing is needed here, because handleRank and onError already hide loading on every
            // path.
            @Override
            public void onComplete() {
            }

        };
    }

    private void handleRank(HomeworkRankInfo data) {
        if (data == null) {
            ((HomeworkRankView) view).hideLoading();
            ((HomeworkRankView) view).showHomeworkRankError("\u6682\u65e0\u5185\u5bb9");
            return;
        }

        // Only code 1 counts as success. For example, code 0, or code 1 with a null result, hides
        // loading and shows the same fixed error text. On success the rank is shown before loading
        // is hidden.
        if (data.getCode() == 1) {
            HomeworkRankInfo.Result result = data.getResult();
            if (result == null) {
                ((HomeworkRankView) view).hideLoading();
                ((HomeworkRankView) view).showHomeworkRankError("\u6682\u65e0\u5185\u5bb9");
                return;
            }
            ((HomeworkRankView) view).showHomeworkRank(result);
            ((HomeworkRankView) view).hideLoading();
        } else {
            ((HomeworkRankView) view).hideLoading();
            ((HomeworkRankView) view).showHomeworkRankError("\u6682\u65e0\u5185\u5bb9");
        }
    }
}
