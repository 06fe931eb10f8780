/*
 * Loads the objective-question list for one paper and reports the outcome to a QuestionListView.
 * loadObjectiveQuestions first checks connectivity. It then subscribes an observer from
 * createObjectiveObserver to the repository request. That observer shows loading on subscribe and
 * hands each reply to handleResult, which either shows the questions or hides loading and shows an
 * empty state.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.view.QuestionListView;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionObjectBean;

public class ObjectiveQuestionPresenter extends BasePresenter {

    /**
     * Returns the shared repository singleton. The cast of model to QuestionRepository in
     * loadObjectiveQuestions holds only while the model is a QuestionRepository.
     */
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }


    /**
     * 客观题试卷列表获取
     *
     * @param paperViewId 试卷id
     */
    public void loadObjectiveQuestions(String paperViewId) {
        // Offline, the view gets a connect-to-network message with the flag true, and no request
        // is made.
        if (!NetworkSettings.isConnected()) {
            ((QuestionListView) view).setQuestionState("请连接网络", true);
            return;
        }

        ((QuestionRepository) model).request(QuestionRequests.getPaperInfoList(paperViewId)).subscribe(createObjectiveObserver());
    }

    /**
     * 客观题请求
     */
    private Observer<QuestionObjectBean> createObjectiveObserver() {
        // Loading is shown on subscribe and hidden in onError, in onComplete, and in each rejected
        // branch of handleResult.
        return new Observer<QuestionObjectBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((QuestionListView) view).showLoading();
            }

            @Override
            public void onNext(QuestionObjectBean data) {
                handleResult(data);
            }

            @Override
            public void onError(Throwable e) {
                ((QuestionListView) view).hideLoading();
                ((QuestionListView) view).setQuestionState(e == null ? "暂无内容" : e.getMessage(), false);
            }

            @Override
            public void onComplete() {
                ((QuestionListView) view).hideLoading();
            }

            /**
             * 客观题请求处理
             *
             * @param data 处理数据
             */
            public void handleResult(QuestionObjectBean data) {
                // A null reply, a code other than 1, and a null or empty result list are all
                // treated alike: loading is hidden and the no-content message is shown with the
                // flag false.
                if (data == null) {
                    ((QuestionListView) view).hideLoading();
                    ((QuestionListView) view).setQuestionState("暂无内容", false);
                    return;
                }
                if (data.getCode() != 1) {
                    ((QuestionListView) view).hideLoading();
                    ((QuestionListView) view).setQuestionState("暂无内容", false);
                    return;
                }
                // On the success path loading is not hidden here; onComplete does that once the
                // stream ends.
                if (data.getResult() == null || data.getResult().size() == 0) {
                    ((QuestionListView) view).hideLoading();
                    ((QuestionListView) view).setQuestionState("暂无内容", false);
                    return;
                }
                ((QuestionListView) view).showQuestions(data.getResult());

            }
        };
    }

}
