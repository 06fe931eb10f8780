/*
 * Backs the drafts screen: it reads and deletes the current user's local answer drafts on the DB
 * worker thread, and asks the server whether asking a question is allowed for a course and class.
 * Draft lists go straight to DraftsView.showDrafts from the worker thread; this class makes no
 * switch to the UI thread. The permission check runs through an RxJava observer that registers its
 * subscription with addDisposable and reports success or failure to the view.
 */
package com.talvivel.ruidaschool.QuesAnswer.presenter;

import android.graphics.drawable.ColorDrawable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDataBase;
import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDraftsBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.view.DraftsView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.widget.ConfirmDialog;

import java.util.List;

public class DraftsPresenter extends BasePresenter {



    /**
     * Uses the same QuestAnswerDataSource.getInstance() model as the other presenters of this
     * module.
     */
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuestAnswerDataSource getModel() {
        return QuestAnswerDataSource.getInstance();
    }


    /**
     * Queries the list for PageExtra.getUid() and hands it to the view on the DB worker thread,
     * even when the list is empty.
     */
    public void loadDrafts(){
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                List<QuestionAnswerDraftsBean> drafts = QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao()
                        .getDraftList(PageExtra.getUid());
                ((DraftsView)view).showDrafts(drafts);
            }
        },0L);
    }

    /**
     * On confirm, the draft is deleted and the list is re-read, in that order, so the view gets a
     * list without it. Cancelling does nothing.
     */
    public void confirmDelete(final QuestionAnswerDraftsBean bean){
        final ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.answer_quest_delete_drafts),
                getString(R.string.answer_quest_confirm_drafts), getString(R.string.delete_confirm));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao().deleteDraftBean(bean);
                        List<QuestionAnswerDraftsBean> draftList = QuestionAnswerDataBase.getInstance()
                                .getQuestionAnswerLocalCacheDao()
                                .getDraftList(PageExtra.getUid());
                        ((DraftsView)view).showDrafts(draftList);
                    }
                },0L);
                // The dialog closes right after the work is queued, before the deletion is done.
                dialog.dismiss();
            }
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * When offline, the net_fail message is shown and no request is made. Otherwise courseId and
     * classId go into the auth-check request.
     */
    public void loadAskPower(String courseId, String classId) {
        if (!NetworkSettings.isConnected()) {
            ((DraftsView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        ((QuestAnswerDataSource) model).request(QuestAnswerApi.checkFaqAuthRequest(courseId, classId))
                .subscribe(askPowerObserver());
    }

    private Observer<AskQuestionPowerBean> askPowerObserver() {
        return new Observer<AskQuestionPowerBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
            @Override
            public void onNext(AskQuestionPowerBean askQuestionPowerBean) {
                handleAskPower(askQuestionPowerBean);
            }
            @Override
            public void onError(Throwable e) {
                ((DraftsView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }
            @Override
            public void onComplete() {
            }

            // Code 1 forwards only the result part to showAskPower. Other codes show the server's
            // msg, and a null bean is ignored.
            public void handleAskPower(AskQuestionPowerBean bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getCode() != 1) {
                    ((DraftsView) view).showMessage(bean.getMsg());
                    return;
                }
                ((DraftsView) view).showAskPower(bean.getResult());
            }
        };
    }

}
