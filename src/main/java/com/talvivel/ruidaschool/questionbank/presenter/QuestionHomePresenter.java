/*
 * Loads the chapter list for a subject and hands it to QuestionHomeView. Every failure goes
 * through setHomeState with a message and a flag. The flag is true only for the offline case, and
 * false for a null bean, a bad code, an empty list or a request error.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.view.QuestionHomeView;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionHomeListBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;

public class QuestionHomePresenter extends BasePresenter<QuestionRepository, QuestionHomeView> {
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    public void loadHomeList(String subjectId) {
        if (!NetworkSettings.isConnected()) {
            // This is the only call that passes true to setHomeState.
            view.setHomeState("请连接网络",true);
            return;
        }

        model.request(QuestionRequests.getChapter(subjectId)).subscribe(createHomeObserver());
    }

    private Observer<QuestionHomeListBean> createHomeObserver() {
        return new Observer<QuestionHomeListBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Only hands the subscription to the base presenter; no loading indicator is
                // started here.
                addDisposable(d);
            }

            @Override
            public void onNext(QuestionHomeListBean bean) {
                if (bean == null) {
                    view.setHomeState("暂无内容",false);
                    return;
                }

                if (bean.getCode() != 1) {
                    view.setHomeState("暂无内容",false);
                    return;
                }

                // A null or empty chapter list is treated the same as a failed response.
                if (bean.getResult().getChapterList() == null || bean.getResult().getChapterList().size() == 0) {
                    view.setHomeState("暂无内容",false);
                    return;
                }
                view.showHomeList(bean.getResult());
            }

            @Override
            public void onError(Throwable error) {
                // A null throwable shows the no-content text; otherwise the throwable's message is
                // shown, and Throwable.getMessage can itself be null.
                view.setHomeState(error == null ? "暂无内容" : error.getMessage(),false);
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
}
