/*
 * Drives the question-answering screen: it keeps up to ten local answer drafts in a database,
 * shows them in a bottom popup, and sends knowledge-point and answer-submit requests through the
 * shared QuestAnswerDataSource. All draft database work is queued on the DBThreadUtil worker with
 * no delay. List refreshes are posted back with runOnUiThread, but only when the context is an
 * Activity. showDraftsPopup creates the adapter and error view that loadDrafts, confirmDelete and
 * deleteDraft write to, so it must run before any of those refreshes. Network results arrive
 * through RxJava observers: their subscriptions go to addDisposable and their outcomes go to the
 * AnswerView.
 */
package com.talvivel.ruidaschool.QuesAnswer.presenter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.QuesAnswer.adapter.QuestionAnswerDraftsAdapter;
import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDataBase;
import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerDraftsBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerSaveBean;
import com.talvivel.ruidaschool.QuesAnswer.view.AnswerView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.widget.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class AnswerPresenter extends BasePresenter {

    /**
     * Adapter of the drafts list in the current popup. It is replaced on each showDraftsPopup call
     * and read by every list refresh below.
     */
    private QuestionAnswerDraftsAdapter draftsAdapter;
    private QuestionAnswerDraftsBean draft;
    /**
     * Empty-state view inside the popup, set by showDraftsPopup. Each refresh switches it between
     * VISIBLE with a message and GONE.
     */
    private LocalErrorView errorView;


    /**
     * The model is the QuestAnswerDataSource.getInstance() object, the same call the other
     * presenters of this module use.
     */
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuestAnswerDataSource getModel() {
        return QuestAnswerDataSource.getInstance();
    }

//----------------------------草稿相关---------------------

    public void saveDraft(final String content){
        // The timestamp uses yyyy-MM-dd HH:mm:ss and is taken when saveDraft is called, not when
        // the insert later runs. The uid is the same PageExtra.getUid() value later passed to
        // getDraftList.
        final QuestionAnswerDraftsBean draftBean = new QuestionAnswerDraftsBean();
        draftBean.setCreateTime(CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        draftBean.setQuestionAnswerUid(PageExtra.getUid());
        draftBean.setDraftsContent(content);
        // The count check and the insert run together on the DB worker, so the caller's thread
        // does no database I/O.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Caps stored drafts at ten. With 10 already stored, deleteLastDraftsBean removes
                // one before the insert, so the count goes 10 → 9 → 10. With 3 stored, the draft
                // is simply inserted, making 4.
                if (QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao().getDraftsCount() >= 10){
                    QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao().deleteLastDraftsBean();
                    QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao().insertQuestionAnswerDraftBean(draftBean);
                }else {
                    QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao().insertQuestionAnswerDraftBean(draftBean);
                }
            }
        },0L);
    }

    /**
     * 展示草稿列表
     */
    public void showDraftsPopup(RelativeLayout view) {
        // Inflates against the given layout without attaching it (false), so the popup window
        // becomes the view's only parent.
        View textView = LayoutInflater.from(context).inflate(R.layout.quest_answer_drafts_pop,view,false);
        ImageView closed = textView.findViewById(R.id.iv_closed_black);
        // The error view and the fresh adapter are kept in fields so the async refreshes can still
        // reach them after this method returns.
        errorView = textView.findViewById(R.id.error_view);
        RecyclerView rvDrafts = textView.findViewById(R.id.rv_drafts_list);
        rvDrafts.setLayoutManager(new DLLinearLayoutManager(context));
        draftsAdapter = new QuestionAnswerDraftsAdapter();
        rvDrafts.setAdapter(draftsAdapter);
        // The async load starts before the popup is shown; its result is posted to the UI thread
        // later and fills the adapter attached just above.
        loadDrafts();
        // The popup width is three quarters of the screen width (for example, 1080 gives 810),
        // converted by CommonUtil.px2dp before it is given to DLPopWindow.
        float screenWidth = WindowAlphaUtil.getScreenWidth(context) / 4 * 3;
        int width = (int) CommonUtil.px2dp(context, screenWidth);
        final DLPopWindow dlPopWindow = new DLPopWindow(textView, width, false);
        dlPopWindow.setAnimationStyle(R.style.AnimBottomIn);
        dlPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the window behind the popup to half opacity. The close button, the dismiss listener
        // and an item tap each set it back to 1.
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        // The dismiss listener below also resets alpha, so setting it here as well does no harm.
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
                dlPopWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Restores full opacity however the popup is dismissed, including by means other than the
        // close button.
        dlPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });
        // An item tap closes the popup and hands the draft text and its adapter position to the
        // AnswerView. A delete tap goes through a confirmation dialog first.
        draftsAdapter.setListener(new QuestionAnswerDraftsAdapter.DraftActionListener() {
            @Override
            public void onItemClick(QuestionAnswerDraftsBean bean,int pos){
                dlPopWindow.dismiss();
                WindowAlphaUtil.setWindowAlpha(context, 1f);
                (  (AnswerView) AnswerPresenter.this.view   ).onDraftSelected(bean.getDraftsContent(),pos);
            }
            @Override
            public void onDeleteClick(QuestionAnswerDraftsBean bean) {
                confirmDelete(bean);
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the draft on the DB worker and re-reads the list for
     * PageExtra.getUid(). Cancelling does nothing.
     */
    private void confirmDelete(final QuestionAnswerDraftsBean bean){
        final ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.answer_quest_delete_drafts),
                getString(R.string.answer_quest_confirm_drafts), getString(R.string.delete_confirm));
        // getWindow() may return null, hence the guard. When a window exists, it is given a
        // transparent background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The delete runs before the query, so the list read back no longer holds
                        // the removed draft.
                        QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao().deleteDraftBean(bean);
                        final List<QuestionAnswerDraftsBean> draftList = QuestionAnswerDataBase.getInstance()
                                .getQuestionAnswerLocalCacheDao()
                                .getDraftList(PageExtra.getUid());
                        // Without an Activity context the database change still happens, but the
                        // popup list is not refreshed.
                        if (context instanceof Activity){
                            ( (Activity)context ).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike loadDrafts, this path passes the list to the adapter
                                    // in both branches. Deleting the last draft therefore clears
                                    // the rows as well as showing the empty message.
                                    if (draftList.size() == 0) {
                                        errorView.setViewVisibility(View.VISIBLE);
                                        errorView.showError("列表为空", false, "", null);
                                    } else {
                                        errorView.setViewVisibility(View.GONE);
                                    }
                                    draftsAdapter.setDrafts(draftList);
                                }
                            });
                        }
                    }
                },0L);
                // The dialog is dismissed right after the work is queued, so it closes before the
                // deletion finishes.
                dialog.dismiss();
            }
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 加载草稿列表
     */
    private void loadDrafts(){
        // Reads the drafts on the DB worker, then switches to the UI thread before touching any
        // view.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final List<QuestionAnswerDraftsBean> drafts = QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao()
                        .getDraftList(PageExtra.getUid());
                if (context instanceof Activity){
                    ( (Activity)context ).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On an empty result only the error view is shown. The adapter is
                            // updated only when the list has items.
                            if (drafts.size() == 0 ){
                                errorView.setViewVisibility(View.VISIBLE);
                                errorView.showError("这里什么都没有",false,"",null);
                            }else {
                                errorView.setViewVisibility(View.GONE);
                                draftsAdapter.setDrafts(drafts);
                            }
                        }
                    });
                }
            }
        },0L);
    }

    /**
     * Overwrites the content of the draft with this id and sets its timestamp to now. No list
     * refresh follows, so an open popup keeps showing the old text until it is reloaded.
     */
    public void updateDraft(final String content, final int draftId){
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao()
                        .updateQuestionAnswerDraftBean(content,draftId, CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
            }
        },0L);
    }

    /**
     * Deletes by id instead of by bean, then refreshes the popup list like confirmDelete but
     * without asking. It writes to errorView and draftsAdapter, so showDraftsPopup must have run
     * first.
     */
    public void deleteDraft(final int draftId){
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                QuestionAnswerDataBase.getInstance().getQuestionAnswerLocalCacheDao()
                        .deleteDraftById(draftId);
                final List<QuestionAnswerDraftsBean> draftList = QuestionAnswerDataBase.getInstance()
                        .getQuestionAnswerLocalCacheDao()
                        .getDraftList(PageExtra.getUid());
                if (context instanceof Activity){
                    ( (Activity)context ).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // As in loadDrafts, the adapter receives the list only when it is
                            // non-empty.
                            if (draftList.size() == 0) {
                                errorView.setViewVisibility(View.VISIBLE);
                                errorView.showError("列表为空", false, "", null);
                            } else {
                                errorView.setViewVisibility(View.GONE);
                                draftsAdapter.setDrafts(draftList);
                            }
                        }
                    });
                }
            }
        },0L);
    }

    //-----------------------------知识点列表-------------------

    public void loadKnowledgePoints(){
        // With no connection this returns silently, whereas submitAnswer shows the net_fail
        // message.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((QuestAnswerDataSource) model).request(QuestAnswerApi.getPointListRequest())
                .subscribe(knowledgePointObserver());
    }

    /**
     * Builds a new observer for each request. Its subscription goes to addDisposable, and only
     * onNext and onError reach the view.
     */
    private Observer<KnowledgePointBean> knowledgePointObserver() {
        return new Observer<KnowledgePointBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
            @Override
            public void onNext(KnowledgePointBean knowledgePointBean) {
                handleKnowledgePoints(knowledgePointBean);
            }
            // A null throwable falls back to the net_fail string; otherwise the throwable's own
            // message is shown.
            @Override
            public void onError(Throwable e) {
                ((AnswerView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }
            @Override
            public void onComplete() {
            }

            // Only code 1 counts as success and is forwarded to showKnowledgePoints. A null bean
            // or any other code is dropped without a message to the user.
            public void handleKnowledgePoints(KnowledgePointBean bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getCode() != 1) {
                    //TODO 失败
                    return;
                }
                ((AnswerView) view).showKnowledgePoints(bean);
            }
        };
    }


    //----------------------------提交保存-------------------


    public void submitAnswer(String classId, String content, String subjectId,
                              String topicId, String picIds, String profession,
                              String gradeId) {
        // The connection check comes first: when offline, no request is built and the user sees
        // the net_fail text.
        if (!NetworkSettings.isConnected()) {
            ((AnswerView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        ((QuestAnswerDataSource) model).request(QuestAnswerApi
                .saveFaqRequest(classId, content, subjectId, topicId , picIds, profession, gradeId))
                .subscribe(submitObserver());
    }

    /**
     * Same observer shape as knowledgePointObserver, except that a failing code is shown to the
     * user through bean.getMsg().
     */
    private Observer<QuestAnswerSaveBean> submitObserver() {
        return new Observer<QuestAnswerSaveBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
            @Override
            public void onNext(QuestAnswerSaveBean questAnswerSaveBean) {
                handleSaveResult(questAnswerSaveBean);
            }
            @Override
            public void onError(Throwable e) {
                ((AnswerView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }
            @Override
            public void onComplete() {
            }

            // Code 1 passes only the result part of the bean to showSubmitResult. Any other code
            // shows the server's msg, and a null bean is ignored.
            public void handleSaveResult(QuestAnswerSaveBean bean) {
                if (bean == null) {
                    return;
                }
                if (bean.getCode() != 1) {
                    ( (AnswerView) view ).showMessage(bean.getMsg());
                    return;
                }
                ((AnswerView) view).showSubmitResult(bean.getResult());
            }
        };
    }



}
