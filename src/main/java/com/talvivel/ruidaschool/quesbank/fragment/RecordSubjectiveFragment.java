/*
 * Lists subjective answer records by merging locally cached records with pages of server records.
 * Each resume or pull-to-refresh first asks the presenter for the local cache. showLocalCache
 * stores it, resets to page 1 with loadType 0 and requests the first server page. showRecordList
 * then rebuilds the list with the converted cache entries ahead of the server results. Load-more
 * moves to the next page and appends, and tapping a row starts a quiz either from the cache or
 * from the server record.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.adapter.RecordSubjectiveRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveRecordListInfo;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveLocalRecordPresenter;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveRecordListView;

import java.util.ArrayList;
import java.util.List;

public class RecordSubjectiveFragment extends BasePresenterFragment implements SubjectiveRecordListView {

    private LRecyclerView recyclerView;
    private RecordSubjectiveRecyclerAdapter adapter;
    //每页数量
    private int pageSize = 10;
    private int pageIndex = 1;
    /**
     * 0 or 1 rebuilds the list from the cache plus page 1, and 2 appends; load-more sets 2 and
     * showLocalCache sets 0 again.
     */
    private int loadType = 0;
    /**
     * The rows the adapter shows, in the same order, so a click position indexes into this list.
     */
    private List<SubjectiveRecordListInfo.ResultBean> records = new ArrayList<>();
    /**
     * Latest cache delivered by showLocalCache; it is converted again on every rebuild.
     */
    private List<QuestionLocalCacheBean> localCacheList;

    public static RecordSubjectiveFragment newInstance() {
        RecordSubjectiveFragment fragment = new RecordSubjectiveFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return  newPresenter();
    }

    protected ObjectiveLocalRecordPresenter newPresenter() {
        return new ObjectiveLocalRecordPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_record_subjective_layout);
        initRecyclerView();
    }


    @Override
    public void onResume() {
        // Restarts the cache-then-server chain on every resume, so the list always reloads from
        // page 1 when the screen is shown again.
        super.onResume();
        ((ObjectiveLocalRecordPresenter) presenter).loadLocalCache(0);
    }

    private void initRecyclerView() {
        recyclerView = (LRecyclerView) findViewById(R.id.record_subjective_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(activity));
        adapter = new RecordSubjectiveRecyclerAdapter();
        LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ObjectiveLocalRecordPresenter) presenter).loadLocalCache(0);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after page 1 this requests page 2 and appends it; the local cache
                // is not reloaded here.
                loadType = 2;
                pageIndex++;
                requestRecordList();

            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions that no longer exist in records, such as a tap that arrives
                // after the list shrank.
                if (records.size() <= position) {
                    return;
                }
                SubjectiveRecordListInfo.ResultBean resultBean = records.get(position);
                if (resultBean == null) {
                    return;
                }

                // The paper type is set on the shared QuizSession before either branch starts a
                // quiz.
                QuizSession.getInstance().getDoQuestionParameter().setPaperType(resultBean.getObjectiveName());

                // A local record reopens its cached bean; any other record sets the type source
                // from its vip value and opens the paper by record ID.
                if (resultBean.getIsLocal() == 1) {
                    QuizHelper.startSubjectQuizFromCache(activity, 25, resultBean.getLocalCacheBean());
                } else {
                    QuizSession.getInstance().getDoQuestionParameter().setTypeSource(String.valueOf(resultBean.getVip()));
                    QuizHelper.startPaperQuizWithExtra(activity, String.valueOf(resultBean.getQuesRecordID()), "", resultBean.getPaperName(), "");
                }
            }
        });

    }

    private void requestRecordList() {
        ((ObjectiveLocalRecordPresenter) presenter).loadObjectiveRecords("1", String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(activity, message);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {
        // Ends the refresh or load-more indicator before the error view replaces the list.
        recyclerView.refreshComplete(0);
        //展示空数据
        showErrorView(message, "", false, null);
    }

    @Override
    public void showRecordList(List<SubjectiveRecordListInfo.ResultBean> recordList) {
        //更新离线数据与服务器数据
        switch (loadType) {
            case 0:
            case 1:
                records.clear();
                List<SubjectiveRecordListInfo.ResultBean> localCacheBeans = ((ObjectiveLocalRecordPresenter) presenter).convertLocalCache(localCacheList);
                if (localCacheBeans.size() > 0) {
                    records.addAll(localCacheBeans);
                }
                if (recordList != null) records.addAll(recordList);
                break;
            case 2:
                if (recordList != null) records.addAll(recordList);
                break;
        }

        // Only server rows count here: a full page (10 or more) keeps load-more enabled, while a
        // shorter page, such as 7, or a null page disables it.
        if (recordList != null && recordList.size() >= pageSize) {
            recyclerView.setNoMore(false);
        } else {
            recyclerView.setNoMore(true);
        }
        adapter.setNotifyData(records);
        // An empty combined list shows the empty-list view instead of the list.
        if (records.size() <= 0) {
            //展示空图
            showErrorView("列表为空", "", false, null);
        } else {
            hideErrorState();
        }
        // The total row count, cache rows included, is passed when completing the refresh.
        recyclerView.refreshComplete(records.size());
    }

    @Override
    public void showLocalCache(List<QuestionLocalCacheBean> localRecord) {
        // Page 1 with loadType 0 makes the next showRecordList clear the list and put these cached
        // rows first.
        localCacheList = localRecord;
        loadType = 0;
        pageIndex = 1;
        requestRecordList();
    }

}
