/*
 * Loads the locally cached question records of one chapter for the current user and hands them to
 * a LocalQuesCacheView, reading the database off the main thread and delivering the list back on
 * it.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.os.Handler;
import android.os.Looper;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.view.LocalQuesCacheView;

import java.util.List;

public class LocalCachePresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * The DAO query runs on the DBThreadUtil thread, and showLocalCache is posted to the main
     * thread. A null list skips the view call. The "1" argument
     * is passed to the query as it stands.
     */
    public void loadLocalCache(String chapterID) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The user id is read from PageExtra when the runnable runs on the database
                // thread, not at the moment loadLocalCache is called.
                List<QuestionLocalCacheBean> questionLocalCacheListByChapterID = QuestionBankDataBase.getInstance()
                        .getQuestionLocalCacheDao().getQuestionLocalCacheListByChapterID(
                                PageExtra.getUid(), chapterID, "1");
                if (questionLocalCacheListByChapterID != null) {
                    // The list is posted through a Handler on the main looper so the view is
                    // updated on the main thread rather than the database thread. The cast
                    // requires the attached view to implement LocalQuesCacheView.
                    new Handler(Looper.getMainLooper()).post(() -> ((LocalQuesCacheView) view).showLocalCache(questionLocalCacheListByChapterID));
                }
            }
        }, 0L);
    }
}
