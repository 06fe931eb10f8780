/*
 * Shows a list of answer-note records whose loading path and click routing are both chosen by the
 * typeId argument. On every resume the record list is cleared. Type "2" and type "4" load local
 * cache entries first, convert them into records, and then ask for server notes. Every other type
 * asks for server notes directly. Server results are appended after any local entries, and the
 * same list goes to the adapter, so item positions index straight into it. A long press on a local
 * entry can delete that cached entry, and a successful delete reloads the whole list through
 * onResume.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionAnswerNoteAdapter;
import com.talvivel.ruidaschool.questionbank.database.QuestionDataBase;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionAnswerNoteBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestAnswerNotePresenter;
import com.talvivel.ruidaschool.questionbank.view.AnswerNoteView;
import com.talvivel.ruidaschool.questionbank.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 答题笔记列表
 */
public class QuestAnswerNoteFragment extends BasePresenterFragment<QuestAnswerNotePresenter> implements AnswerNoteView {
    /**
     * Read from the arguments in initData; onResume uses it to pick the loading path and the click
     * listener uses it to pick the navigator call, with only "1" to "4" handled.
     */
    private String typeId;
    private TextView dataLossTipView;
    private RecyclerView noteList;
    private TextView recordNullView;
    private QuestionAnswerNoteAdapter adapter;
    /**
     * Shared between the loaders and the click handler; local-cache records are added first, then
     * server records are appended, and onResume clears it so a reload does not duplicate entries.
     */
    private List<QuestionAnswerNoteBean.ResultBean.RecordListBean> records = new ArrayList<>();

    @Override
    protected QuestAnswerNotePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The value is stored under "typeId", the same key initData reads back, so the two must stay
     * in sync.
     */
    public static QuestAnswerNoteFragment newInstance(String typeId) {
        QuestAnswerNoteFragment fragment = new QuestAnswerNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_question_answer_note_layout);
        initViews();
    }

    private void initViews() {
        dataLossTipView = findViewById(R.id.tv_data_loss_tip);
        recordNullView = findViewById(R.id.tv_question_record_null);
        noteList = this.findViewById(R.id.rv_question_answer_note_list);
        noteList.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new QuestionAnswerNoteAdapter();
        noteList.setAdapter(adapter);
        adapter.setListener(new QuestionAnswerNoteAdapter.OnNoteItemListener() {
            @Override
            public void onItemClick(int i) {
                // The adapter receives this same list in setRecords, so the clicked position i
                // lines up with records.
                QuestionAnswerNoteBean.ResultBean.RecordListBean recordListBean = records.get(i);
                switch (typeId) {
                    case "1":
                        // The objective page gets a four-slot array: paper view id, record id,
                        // then two empty strings.
                        String[] strings = {String.valueOf(recordListBean.getPaperViewID()), String.valueOf(recordListBean.getQuesRecordID()), "", ""};
                        QuestionNavigator.openObjectiveQuestion(activity, 3, 45, strings, recordListBean.getPaperName(), recordListBean.getPaperType());
                        break;
                    case "2":
                        // isLocal is 1 only on records built in showLocalCache, which carry their
                        // cache bean; server records open by id instead.
                        if (recordListBean.getIsLocal() == 1) {
                            //本地缓存
                            QuestionLocalCacheBean cacheBean = recordListBean.getQuestionLocalCacheBean();
                            // A local record without a cache bean is ignored, so the tap does
                            // nothing.
                            if (cacheBean != null) {
                                QuestionNavigator.openObjectiveFromCache(activity, 7, cacheBean.getDataSource(), cacheBean);
                            }
                        } else {
                            String[] objectiveParams = {String.valueOf(recordListBean.getPaperViewID()), String.valueOf(recordListBean.getQuesRecordID()), "", ""};
                            QuestionNavigator.openObjectiveQuestion(activity, 3, 45, objectiveParams, recordListBean.getPaperName(), recordListBean.getPaperType());
                        }
                        break;
                    case "3":
                        // The subjective array has five slots in this order: paper view id, an
                        // empty string, course id, question type, chapter id.
                        String[] subjectiveParams = {String.valueOf(recordListBean.getPaperViewID()), "", recordListBean.getCourseID(), recordListBean.getQuesType(), recordListBean.getChapterID()};
                        QuestionNavigator.openSubjectiveQuestion(activity, 3, 46, subjectiveParams, recordListBean.getPaperName(), recordListBean.getPaperType());
                        break;
                    case "4":
                        if (recordListBean.getIsLocal() == 1) {
                            //本地缓存
                            QuestionLocalCacheBean cacheBean = recordListBean.getQuestionLocalCacheBean();
                            if (cacheBean != null) {
                                QuestionNavigator.openSubjectiveFromCache(activity, 7, cacheBean.getDataSource(), cacheBean);
                            }
                        } else {
                            // The second slot depends on the center id: a centerID of 0 gives
                            // "auto" and a centerID of 12 gives "paper".
                            String ids = recordListBean.getCenterID() == 0 ? "auto" : "paper";
                            String xAreas[] = {String.valueOf(recordListBean.getPaperViewID()), ids, "", "", ""};
                            QuestionNavigator.openSubjectiveQuestion(activity, 3, 46, xAreas, recordListBean.getPaperName(), recordListBean.getPaperType());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLocalItemLongClick(QuestionLocalCacheBean cache) {
                final ConfirmDialog dialog = new ConfirmDialog(activity, getString(R.string.study_course_obtain_pop_tips), getString(R.string.question_delete_record), getString(R.string.delete_record));
                // Setting a ColorDrawable(0) makes the dialog window background fully transparent,
                // so only the dialog's own layout shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                       //确定删除
                        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                QuestionDataBase.getInstance().getQuestionLocalCacheDao().deleteQuestionLocalCacheBean(cache);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onResume();
                                    }
                                });
                            }
                        }, 0);
                        // The dialog closes at once and does not wait for the background delete to
                        // finish.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        //取消删除
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        // Clearing before loading matters because showLocalCache and showAnswerNote only add to
        // records. Type "2" loads cache kind 1 and type "4" loads kind 2; for these two types,
        // loadNotes is called later from showLocalCache.
        super.onResume();
        records.clear();
        if (TextUtils.equals(typeId, "2")) {
            presenter.loadLocalCache(1);
        } else if (TextUtils.equals(typeId, "4")) {
            presenter.loadLocalCache(2);
        } else {
            presenter.loadNotes(typeId);
        }
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeId = arguments.getString("typeId");
        }
    }

    protected QuestAnswerNotePresenter newPresenter() {
        return new QuestAnswerNotePresenter();
    }

    @Override
    public void showAnswerNote(QuestionAnswerNoteBean.ResultBean bean) {
        // Appending instead of replacing keeps the local entries added by showLocalCache ahead of
        // the server records.
        records.addAll(bean.getRecordList());
        adapter.setRecords(records, typeId);
    }

    @Override
    public void showError(String msg) {
        // If the server load fails but local entries were already collected, those entries are
        // still shown; the empty-state view appears only when records is empty.
        if (records.size() > 0) {
            adapter.setRecords(records, typeId);
        } else {
            recordNullView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLocalCache(List<QuestionLocalCacheBean> localCacheBeans) {
        // With no cached entries the data-loss tip is hidden and the flow goes straight to the
        // server notes.
        if (localCacheBeans == null || localCacheBeans.size() == 0) {
            dataLossTipView.setVisibility(View.GONE);
            presenter.loadNotes(typeId);
            return;
        }
        // The tip shows whenever the cache list is non-empty, even if every element later turns
        // out to be null.
        dataLossTipView.setVisibility(View.VISIBLE);
        for (int j = 0; j < localCacheBeans.size(); j++) {
            QuestionLocalCacheBean resultBean = localCacheBeans.get(j);
            // Null elements are skipped and add no row.
            if (resultBean != null) {
                //本地缓存数据
                QuestionAnswerNoteBean.ResultBean.RecordListBean recordBean = new QuestionAnswerNoteBean.ResultBean.RecordListBean();
                String objectiveName = "";
                switch (resultBean.getPaperType()) {
                    case 1:
                        objectiveName = "";
                        break;
                    case 2:
                        objectiveName = "";
                        break;
                    case 3:
                        objectiveName = "";
                        break;
                    case 4:
                        objectiveName = "";
                        break;
                    default:
                        break;
                }
                recordBean.setObjectiveName(objectiveName);
                recordBean.setPaperType(resultBean.getPaperType());
                recordBean.setQuesTotal(resultBean.getTotalScore());
                recordBean.setPaperName(resultBean.getPaperName());
                recordBean.setIsLocal(1);
                recordBean.setCreateTime(resultBean.getCreateTime());
                recordBean.setQuestionLocalCacheBean(resultBean);
                records.add(recordBean);
            }
        }
        // Server notes are fetched only after the local records are in place, so showAnswerNote
        // appends behind them.
        presenter.loadNotes(typeId);
    }
}
