/*
 * Loads the knowledge points of one chapter of a subject and hands them to a QuestionChapterView.
 * The request runs only while the network is connected. Its RxJava observer hands the subscription
 * to the base presenter, shows loading on subscribe, and clears loading on completion or error.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.view.QuestionChapterView;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterPointBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;

public class QuestionChapterPointPresenter extends BasePresenter<QuestionRepository, QuestionChapterView> {
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    public void loadChapterPoints(String chapterId,String subjectId) {
        // When offline, a message is shown and the method returns before subscribing, so no
        // loading state starts.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(QuestionRequests.getKnowledgeByChapter(chapterId,subjectId)).subscribe(createChapterObserver());
    }

    private Observer<QuestionChapterPointBean> createChapterObserver() {
        return new Observer<QuestionChapterPointBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(QuestionChapterPointBean bean) {
                // A null bean, or a code other than 1, only hides the loading; the view gets no
                // message in these cases.
                if (bean == null) {
                    view.hideLoading();
                    return;
                }

                if (bean.getCode() != 1) {
                    view.hideLoading();
                    return;
                }

                // A null result shows the failure message and leaves the loading indicator for
                // onComplete to hide.
                if (bean.getResult() == null) {
                    view.showMessage("请求失败");
                    return;
                }

                view.showChapterPoint(bean.getResult());
            }

            @Override
            public void onError(Throwable error) {
                view.hideLoading();
                // A null throwable falls back to the net_fail resource string.
                view.showMessage(error == null ? getString(R.string.net_fail) : error.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
}
