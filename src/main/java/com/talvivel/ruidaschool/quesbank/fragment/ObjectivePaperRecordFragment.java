/*
 * Lists objective paper records, merging locally cached attempts with pages from the server.
 * onResume asks the presenter for the local cache. showLocalCache stores it and triggers
 * refresh(), and showRecord then rebuilds the list with the converted cache rows first and the
 * server rows after them. Load-more appends further pages through showRecordDetail. markShowTimes
 * re-derives the date flags after each change. A tapped row starts the quiz either from its cache
 * bean or by its record ids.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveRecordView;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectivePaperRecordRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveRecordPresenter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveRecordData;

import java.util.ArrayList;
import java.util.List;

public class ObjectivePaperRecordFragment extends BasePresenterFragment implements ObjectiveRecordView {

    private LRecyclerView recyclerView;
    /**
     * Local cache rows come first and server pages follow, so click positions depend on that
     * order.
     */
    private List<ObjectiveRecordData.ResultDTO> records=new ArrayList<>();
    private ObjectivePaperRecordRecyclerAdapter adapter;
    /**
     * The last list passed to showLocalCache. It is converted again on every showRecord, so each
     * refresh merges the newest cache.
     */
    private List<QuestionLocalCacheBean> cacheBeans;

    @Override
    protected ObjectiveRecordPresenter createPresenter() {
        return new ObjectiveRecordPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_objective_record_layout);
        initViews();
    }

    private void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.objective_record_recyclerview);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(activity));
        adapter = new ObjectivePaperRecordRecyclerAdapter();
        // LRecyclerViewAdapter wraps the record adapter so the list can add its refresh header and
        // load-more footer around the rows.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // A pull-to-refresh only re-queries the server and reuses the stored cacheBeans. Only
        // onResume reloads the local cache.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ObjectiveRecordPresenter)presenter).refresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((ObjectiveRecordPresenter)presenter).loadNextPage();
            }
        });
        adapter.setListener(new ObjectivePaperRecordRecyclerAdapter.OnKnowledgeClickListener() {
            @Override
            public void onKnowledgeClick(int position) {
                // Guards against a position from the adapter that the records list does not hold.
                if (records==null||records.size()<=position) return;
                ObjectiveRecordData.ResultDTO recordsBean = records.get(position);
                if (recordsBean == null) return;
                // A record whose analysis flag is "0" only shows a toast.
                if (TextUtils.equals("0", recordsBean.getIsSeeAnaly())) {
                    ToastUtil.show(activity, "请放榜后查看");
                    return;
                }
                QuizSession.getInstance().getDoQuestionParameter().setPaperType(recordsBean.getObjectiveName());

                // Local rows carry their cache bean and are opened from it with the code 26.
                // Server rows are started by record id, view id and paper name.
                if (recordsBean.getIsLocal()==1){
                    QuizHelper.startObjectQuizFromCache(activity, 26, recordsBean.getLocalCacheBean());
                }else {

                    QuizHelper.startPracticeQuiz(getContext(), "1",
                            String.valueOf(recordsBean.getQuesRecordID()), recordsBean.getPaperViewID(), recordsBean.getPaperName());
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Starts the chain: the local cache is loaded first, and showLocalCache then triggers the
        // server refresh. The merged list therefore waits for both.
        super.onResume();
        ((ObjectiveRecordPresenter)presenter).loadLocalCache(1);
    }
    public static ObjectivePaperRecordFragment newInstance(){
        ObjectivePaperRecordFragment fragment = new ObjectivePaperRecordFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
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
    public void showRecord(ObjectiveRecordData recordData) {
        List<ObjectiveRecordData.ResultDTO> resultDTOS = recordData.getResult();
        List<ObjectiveRecordData.ResultDTO> resultDTOList = ((ObjectiveRecordPresenter)presenter).convertToResultDtos(cacheBeans);
        records.clear();
        if (resultDTOList.size()>0){
            records.addAll(resultDTOList);
        }
        if (resultDTOS!=null&&resultDTOS.size()>0){
            records.addAll(resultDTOS);
            // A page counts as full at 10 rows. For example, 4 server rows mark the end of data.
            // When the server sends none, the end is marked even if cache rows exist.
            recyclerView.setNoMore(resultDTOS.size()>=10?false:true);
        }else {
            recyclerView.setNoMore(true);
        }
        markShowTimes();
        if (records.size()==0){
            showToast("暂无内容");
        }else {
            hideErrorState();
        }
        // The total row count is passed when completing the refresh, including cache rows.
        recyclerView.refreshComplete(records.size());
    }

    @Override
    public void showRecordDetail(ObjectiveRecordData recordData) {
        List<ObjectiveRecordData.ResultDTO> resultDTOS = recordData.getResult();
        if (resultDTOS != null && resultDTOS.size() > 0) {
            records.addAll(resultDTOS);
            markShowTimes();
            recyclerView.setNoMore(resultDTOS.size()>=10?false:true);
        }
        recyclerView.refreshComplete(records.size());
    }

    /**
     * 标记显示Time,第一次出现时间时显示
     */
    private void markShowTimes() {
        String pTime = "";
        for (int i = 0; i < records.size(); i++) {
            ObjectiveRecordData.ResultDTO recordsBean = records.get(i);
            String time = recordsBean.getCreateTime();
            if ((TextUtils.equals("继续作答", time))) {
                if (TextUtils.equals(time, pTime)) {
                    recordsBean.setShowTime(false);
                } else {
                    recordsBean.setShowTime(true);
                    pTime = time;
                }
            } else {
                String curTime = CommonUtil.formatTime(CommonUtil.parseDateTime(time), "yyyy.MM.dd");
                if (curTime.equals(pTime)) {
                    recordsBean.setShowTime(false);
                } else {
                    recordsBean.setShowTime(true);
                    pTime = curTime;
                }
            }
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showLocalCache(List<QuestionLocalCacheBean> beans) {
        // Stores the cache before refreshing, because showRecord converts this field when it
        // builds the list.
        cacheBeans = beans;
        ((ObjectiveRecordPresenter)presenter).refresh();
    }
}
