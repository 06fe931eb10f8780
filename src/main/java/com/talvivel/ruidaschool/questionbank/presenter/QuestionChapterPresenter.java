/*
 * Loads the chapter-and-point list for a course, class type and exam point, and routes each
 * outcome to a ChapterSubjectView. loadChapterSubjects checks connectivity, sends the request
 * through the repository model and subscribes an observer built by createChapterObserver. That
 * observer registers its Disposable with the presenter, unwraps the response bean and calls the
 * view. The attached view must implement ChapterSubjectView, since every callback casts to it.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterSubjectBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.view.ChapterSubjectView;

public class QuestionChapterPresenter extends BasePresenter<QuestionRepository, BaseView> {


    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }


    public void loadChapterSubjects(String courseId, String classType, String examPointId) {
        // When offline, no request is made and setChapterState gets true; every failure of a
        // request that was sent passes false, so the flag separates "no network" from a bad or
        // empty response.
        if (!NetworkSettings.isConnected()) {
            ((ChapterSubjectView) view).setChapterState("", true);
            return;
        }
        model.request(QuestionRequests.getSubjectiveByChapter(courseId, classType, examPointId))
                .subscribe(createChapterObserver());
    }

    private Observer<QuestionChapterSubjectBean> createChapterObserver() {
        return new Observer<QuestionChapterSubjectBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Handing the Disposable to addDisposable ties this subscription to the
                // presenter's disposable collection.
                addDisposable(d);
            }

            @Override
            public void onNext(QuestionChapterSubjectBean questionChapterSubjectBean) {
                handleResult(questionChapterSubjectBean);
            }

            /**
             * 结果处理
             * @param data 请求数据
             */
            public void handleResult(QuestionChapterSubjectBean data) {
                if (data == null) {
                    ((ChapterSubjectView) view).setChapterState("", false);
                } else {
                    // Only code 1 with a non-null result shows chapters; a null bean, any other
                    // code, or a null result all fall back to setChapterState("", false).
                    if (data.getCode() == 1) {
                        if (data.getResult() == null) {
                            ((ChapterSubjectView) view).setChapterState("", false);
                        } else {
                            ((ChapterSubjectView) view).showChapterSubjects(data.getResult().getChapterAndPoints());
                        }

                    } else {
                        ((ChapterSubjectView) view).setChapterState("", false);
                    }
                }

            }

            // RxJava ends the stream without onComplete after an error, so here the view shows the
            // message (the net_fail string if the Throwable is null) and hideLoading is reached
            // only when the stream ends normally.
            @Override
            public void onError(Throwable e) {
                ((ChapterSubjectView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((ChapterSubjectView) view).hideLoading();
            }
        };
    }
}
