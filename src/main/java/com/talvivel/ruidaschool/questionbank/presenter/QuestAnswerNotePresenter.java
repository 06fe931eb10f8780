/*
 * Backs a four-tab answer-note screen. It builds the tab fragments and their matching titles,
 * reads a locally cached list on the database thread, and fetches answer records for a chapter
 * from the network. Both loaders report only through the bound AnswerNoteView. The cache path
 * switches back to the UI thread before touching the view. The network path drives loading, error
 * and content callbacks from an RxJava observer whose subscription is handed to the base
 * presenter.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.view.AnswerNoteView;
import com.talvivel.ruidaschool.questionbank.database.QuestionDataBase;
import com.talvivel.ruidaschool.questionbank.fragment.QuestAnswerNoteFragment;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionAnswerNoteBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;

import java.util.ArrayList;
import java.util.List;

public class QuestAnswerNotePresenter extends BasePresenter<QuestionRepository, AnswerNoteView> {
    @Override
    public BaseModel createModel() {
        // Returns the same singleton that getQuestionBankModel gives out, so the base class model
        // and direct callers share one repository.
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The four fragments get the arguments "1" to "4" (i + 1), one per entry of getTitles, so
        // index 0 pairs "1" with the objective title; both lists must keep the same length and
        // order.
        for (int i = 0; i < 4; i++) {
            fragments.add(QuestAnswerNoteFragment.newInstance(String.valueOf(i + 1)));
        }
        return fragments;
    }

    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.question_objective));
        titles.add(getString(R.string.question_objective_test));
        titles.add(getString(R.string.question_subjective));
        titles.add(getString(R.string.question_subjective_test));
        return titles;
    }

    public void loadLocalCache(int questionType) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // This runs on the database executor with a delay of 0. The query is keyed by the
                // signed-in uid from PageExtra and by questionType, so each user and tab reads its
                // own cache rows.
                List questionPrePapers = QuestionDataBase.getInstance().getQuestionLocalCacheDao().getQuestionLocalCacheList(PageExtra.getUid(), questionType);
                // Results reach the view only when the presenter's context is an Activity;
                // otherwise the loaded list is dropped and showLocalCache is never called.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view must be touched on the UI thread, which is why the DAO
                            // result is posted through runOnUiThread.
                            view.showLocalCache(questionPrePapers);
                        }
                    });
                }
            }
        },0);
    }

    public void loadNotes(String chapterId) {
        // The offline check returns before any request is made, so no loading indicator appears in
        // that case.
        if (!NetworkSettings.isConnected()) {
            view.showError("请连接网络");
            return;
        }

        // The arguments "1" and "10" are fixed, so every call sends the same pair for whatever
        // chapterId is given.
        model.request(QuestionRequests.getRecordList(chapterId, "1", "10")).subscribe(createNoteObserver());
    }

    private Observer<QuestionAnswerNoteBean> createNoteObserver() {
        return new Observer<QuestionAnswerNoteBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes to the base presenter through addDisposable, and
                // showLoading starts the indicator that the later paths hide.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(QuestionAnswerNoteBean bean) {
                if (bean == null) {
                    view.hideLoading();
                    view.showError("暂无内容");
                    return;
                }

                // Any code other than 1 is reported the same way as a null bean.
                if (bean.getCode() != 1) {
                    view.hideLoading();
                    view.showError("暂无内容");
                    return;
                }

                // A null or empty record list also shows the no-content message. On success
                // nothing hides the loading here; onComplete does that.
                if (bean.getResult().getRecordList() == null || bean.getResult().getRecordList().size() == 0) {
                    view.showError("暂无内容");
                    view.hideLoading();
                    return;
                }
                view.showAnswerNote(bean.getResult());
            }

            @Override
            public void onError(Throwable error) {
                view.hideLoading();
                // A null throwable falls back to the net_fail string resource; otherwise the
                // throwable's own message is shown.
                view.showMessage(error == null ? getString(R.string.net_fail) : error.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
}
