/*
 * Shows a type-filtered list of answer records: unfinished papers first, then pages of finished
 * ones. Each onResume, pull-to-refresh or showLocalCache call starts a chain. loadContinueRecords
 * ends in showContinueRecord, which clears the list and then calls loadRecords. That call ends in
 * showRecord, which appends the first page and hands the whole list to the adapter. Load-more
 * appends further pages through showRecordDetail. markShowTimes re-derives the per-row date flags
 * after every change. A tapped row opens the objective or subjective question screen, chosen by
 * type and by whether the record has a temporary paper id.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.quesbank.view.QuesRecordView;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectivePaperRecordRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.RecordPresenter;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesContinueRecordData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesRecordData;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ObjectiveKnowledgeRecordFragment extends BasePresenterFragment implements QuesRecordView {

    /**
     * Click positions index straight into this list. The list is cleared in showContinueRecord but
     * only given back to the adapter in showRecord, so for a short time it can hold fewer rows
     * than the adapter shows.
     */
    private List<QuesRecordData.QuesRecord> records=new ArrayList<>();
    private ObjectivePaperRecordRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private List<QuestionLocalCacheBean> cacheBeans;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from the arguments and passed to every presenter load and to adapter.setData. It also
     * selects the toast text and the target activity. It stays null if the fragment was created
     * without arguments.
     */
    private String type;

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments==null){
            return;
        }
        type = arguments.getString("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_objective_record_layout);
        initViews();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.objective_record_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ObjectivePaperRecordRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        // A refresh restarts the whole chain at the continue records, so the first page of regular
        // records is reloaded as well, not just the top of the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                ((RecordPresenter)presenter).loadContinueRecords(type);
            }
        });
        // Only the last adapter position gets a 16dp bottom offset, so the final card does not
        // touch the end of the list. Every other item keeps the zero offsets set by super.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int maxPosition = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null && maxPosition == (parent.getAdapter().getItemCount() - 1)) {
                    int bottom = CommonUtil.dp2px(activity, 16);
                    outRect.set(0, 0, 0, bottom);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                ((RecordPresenter)presenter).loadNextPage(type);
            }
        });
        adapter.setListener(new ObjectivePaperRecordRecyclerAdapter.OnKnowledgeClickListener() {
            @Override
            public void onKnowledgeClick(int position) {
                // Guards against a position from the adapter that the list no longer has, for
                // example a tap between records.clear() and the next adapter.setData.
                if (records==null||records.size()<=position) return;
                QuesRecordData.QuesRecord recordsBean = records.get(position);
                if (recordsBean == null) return;
                // Records whose analysis is not yet visible only show a toast. Type "4" has its
                // own message and every other type shares the second one.
                if (!recordsBean.isShowAnalysis()){
                    if (type.equals("4")) {
                        showMessage("阅卷结束后查看解析");
                    }else {
                        showMessage("请放榜后查看");
                    }
                    return;
                }
                // The paper name is put on the shared QuizSession parameter before either activity
                // is started.
                QuizSession.getInstance().getDoQuestionParameter().setPaperType(recordsBean.getPaperName());
                // A positive temporary id means the paper can be continued, so it is wrapped in
                // ContinueCreatePaperInfo. Otherwise the finished score id goes into
                // RecordCreatePaperInfo. In both branches types "1" and "2" open the objective
                // activity and any other type opens the subjective one.
                if (recordsBean.getTempPaperScoreID()>0){
                    ContinueCreatePaperInfo paperParams = new ContinueCreatePaperInfo(recordsBean.getPaperName(), new String[]{String.valueOf(recordsBean.getTempPaperScoreID())});
                    if (type.equals("2")||type.equals("1")) {
                        ObjectDoQuestionActivity.start(getContext(),paperParams, "客观答题记录");
                    }else {
                        SubDoQuestionActivity.start(getContext(), paperParams, "主观");
                    }
                }else {
                    RecordCreatePaperInfo paperParams = new RecordCreatePaperInfo(recordsBean.getPaperName(), new String[]{String.valueOf(recordsBean.getPaperScoreID())});
                    if (type.equals("1")||type.equals("2")) {
                        ObjectDoQuestionActivity.start(getContext(),paperParams, "客观答题记录");
                    }else {
                        SubDoQuestionActivity.start(getContext(), paperParams, "主观");
                    }
                }
            }
        });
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
    public void showMessage(String message) {
        ToastUtil.show(getContext(),message);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from a question screen shows that screen's newest
        // records.
        super.onResume();
        ((RecordPresenter)presenter).loadContinueRecords(type);
    }
    public static ObjectiveKnowledgeRecordFragment newInstance(String type){
        ObjectiveKnowledgeRecordFragment fragment = new ObjectiveKnowledgeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showContinueRecord(QuesContinueRecordData continueRecords) {
        // Clearing here makes this call the start of a full rebuild. showRecord then appends to
        // the rows added below.
        records.clear();
        // If the response is missing or its code is not 1, no continue rows are added, but the
        // regular records are still requested.
        if (continueRecords!=null&&continueRecords.getCode()==1){
            List<QuesRecordData.QuesRecord> result = continueRecords.getResult();
            if (result.size()>0){
                // markShowTimes later recomputes this flag, so it survives only if this record has
                // an empty createTime.
                result.get(0).setShowTime(true);
                records.addAll(result);
            }
        }
        ((RecordPresenter)presenter).loadRecords(type);
    }

    @Override
    public void showRecord(QuesRecordData recordData) {
        QuesRecordData.QuesRecords result = recordData.getResult();
        recordData.getResult().getTotal();
        List<QuesRecordData.QuesRecord> recordsList = result.getList();
        // A page is treated as full at 10 rows. For example, 7 rows set no-more-data to true, and
        // 10 rows leave load-more enabled.
        if (recordsList.size()>0){
            records.addAll(recordsList);
            refreshLayout.setNoMoreData(recordsList.size()>=10?false:true);
        }else {
            refreshLayout.setNoMoreData(true);
        }
        // Flags are recomputed over the whole list because the continue rows and the new page are
        // dated together.
        markShowTimes();
        adapter.setData(records,type);
        if (records.size()==0){
            showToast("暂无内容");
        }else {
            hideErrorState();
        }
        refreshLayout.finishRefresh(records.size());
    }

    @Override
    public void showRecordDetail(QuesRecordData recordData) {
        List<QuesRecordData.QuesRecord> recordsList = recordData.getResult().getList();
        if (recordsList != null && recordsList.size() > 0) {
            records.addAll(recordsList);
            markShowTimes();
            adapter.setData(records,type);
            refreshLayout.setNoMoreData(recordsList.size()>=10?false:true);
        }else {
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishLoadMore();
    }
    /**
     * 标记显示Time,第一次出现时间时显示
     */
    private void markShowTimes() {
        String pTime = "";
        for (int i = 0; i < records.size(); i++) {
            QuesRecordData.QuesRecord recordsBean = records.get(i);
            String time = recordsBean.getCreateTime();
            // Rows with no time keep whatever flag they had and do not change the remembered date,
            // so the next dated row is compared with the last dated one.
            if (TextUtils.isEmpty(time)) continue;
            String curTime = CommonUtil.formatTime(CommonUtil.parseDateTime(time), "yyyy.MM.dd");
            if (curTime.equals(pTime)) {
                recordsBean.setShowTime(false);
            } else {
                recordsBean.setShowTime(true);
                pTime = curTime;
            }
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showLocalCache(List<QuestionLocalCacheBean> beans) {
        // Stores the local cache and then triggers a refresh of the records for the current type.
        cacheBeans = beans;
        ((RecordPresenter)presenter).refreshRecords(type);
    }
}
