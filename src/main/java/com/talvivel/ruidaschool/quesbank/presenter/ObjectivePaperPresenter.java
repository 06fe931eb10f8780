/*
 * Loads objective-paper practice data for an ObjectivePaperCacheView from two sources. The first
 * is the first locally cached entry of a given paper type, read on the DBThreadUtil executor and
 * handed back on the main thread. The second is the paper list fetched through
 * QuesbankRequestRouter. Every callback casts the shared view field to ObjectivePaperCacheView, so
 * the attached view must implement it. Each network subscription is registered with addDisposable
 * so the base presenter can track it.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.view.ObjectivePaperCacheView;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 功能:客观题专项练习
 **/
public class ObjectivePaperPresenter extends BasePresenter<QuesbankRequestRouter, BaseView> {
    @Override
    public QuesbankRequestRouter createModel() {
        return QuesbankRequestRouter.getInstance();
    }

    //读取本地缓存的第一条专项练习
    public void loadLocalObjectivePaper(final String type) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    String uid = PageExtra.getUid();
                    // The query is inside the try, so a thrown exception, like a null or empty
                    // list, ends in postCacheItem(null). Each run of the task therefore delivers
                    // one showCacheItem, and a null bean cannot tell "nothing cached" apart from
                    // "read failed".
                    List<QuestionLocalCacheBean> questionLocalCache = QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().getQuestionLocalCacheListByPaperType(uid, 1, 1, type);
                    if (questionLocalCache != null && questionLocalCache.size() > 0) {
                        // Only index 0 is used, so which entry counts as first depends on the
                        // order the DAO query returns.
                        QuestionLocalCacheBean questionLocalCacheBean = questionLocalCache.get(0);
                        postCacheItem(questionLocalCacheBean);
                    } else {
                        postCacheItem(null);
                    }
                } catch (Exception e) {
                    postCacheItem(null);
                }

            }
        }, 0L);

    }

    private void postCacheItem(final QuestionLocalCacheBean bean) {
        // A new Handler on the main Looper moves the view callback off the database thread and
        // onto the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((ObjectivePaperCacheView) view).showCacheItem(bean);
            }
        });
    }

    //读取专项练习的内容
    public void loadObjectivePaper(int mAllCatID) {
        // When the user is not logged in, nothing is requested and the view gets no callback at
        // all.
        if (!PageExtra.isLogin()) return;
        // The int id becomes a string by concatenation, e.g. 12 becomes "12".
        model.request(QuesBankRequests.objectiveExerciseListType2(mAllCatID + ""))
                .subscribe(createObjectivePaperObserver());
    }

    private Observer<ObjectivePaperData> createObjectivePaperObserver() {
        return new Observer<ObjectivePaperData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ObjectivePaperData data) {
                handlePaperData(data);
            }

            @Override
            public void onError(Throwable throwable) {
                ((ObjectivePaperCacheView) view).showError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            private void handlePaperData(ObjectivePaperData data) {
                // Only code 1 reaches showPaper. Any other code sends the server's msg to
                // showError, the same method that transport failures reach through onError.
                if (data.getCode() == 1) {
                    ((ObjectivePaperCacheView) view).showPaper(data);
                } else {
                    ((ObjectivePaperCacheView) view).showError(data.getMsg());
                }
            }
        };
    }

}
