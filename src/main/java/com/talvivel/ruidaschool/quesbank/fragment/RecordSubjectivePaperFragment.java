/*
 * Shows a paged list of subjective answer records, with locally cached answers listed ahead of
 * server records, and opens the tapped record in the quiz flow. On resume or pull-to-refresh the
 * presenter is asked for the local cache. showLocalCache keeps that list, resets to the first page
 * and requests server records. showRecordList then merges both into the records list, which backs
 * both the adapter and the click handler. Scrolling to the end advances pageIndex and appends the
 * next server page.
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
import com.talvivel.ruidaschool.quesbank.presenter.SubjectiveLocalRecordPresenter;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题记录 - 主观题
 */
public class RecordSubjectivePaperFragment extends BasePresenterFragment implements SubjectiveRecordView {

    private LRecyclerView recyclerView;
    private RecordSubjectiveRecyclerAdapter adapter;

    /**
     * Records per server page; showRecordList also compares each response's size against it to
     * decide whether more pages exist.
     */
    private int pageSize = 10;
    private int pageIndex = 1;

    /**
     * After a load-more it stays 2 until showLocalCache sets it back to 0, so every response in
     * between is appended.
     */
    private int loadMode = 0;//加载模式 0 默认  1 下拉刷新  2 上拉加载

    /**
     * Backs both the adapter rows and the click lookups, so a position passed to onItemClick
     * indexes directly into it.
     */
    private List<SubjectiveRecordListInfo.ResultBean> records = new ArrayList<>();

    /**
     * The last local cache list received; it is converted again on every first-page response.
     */
    private List<QuestionLocalCacheBean> localCacheList;

    public static RecordSubjectivePaperFragment newInstance() {
        RecordSubjectivePaperFragment fragment = new RecordSubjectivePaperFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected SubjectiveLocalRecordPresenter createRecordPresenter() {
        return new SubjectiveLocalRecordPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createRecordPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        initBaseLayout(R.layout.fragment_record_subjective_layout);

        initRecyclerView();
    }

    /**
     * Reloads the local cache on every resume, and through showLocalCache this restarts server
     * paging at page 1.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((SubjectiveLocalRecordPresenter) presenter).loadLocalCache(0);
    }

    private void initRecyclerView() {

        recyclerView = (LRecyclerView) findViewById(R.id.record_subjective_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(activity));
        adapter = new RecordSubjectiveRecyclerAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);

        // Pull-to-refresh goes through the same cache reload as onResume instead of requesting
        // page 1 directly, so cached entries are reloaded too.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((SubjectiveLocalRecordPresenter) presenter).loadLocalCache(0);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent.
                loadMode = 2;
                pageIndex++;
                requestData();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Ignores positions at or past the end of records.
                if (records.size() <= position) {
                    return;
                }

                SubjectiveRecordListInfo.ResultBean bean = records.get(position);

                if (bean == null) {
                    return;
                }

                // The paper type is written to the shared QuizSession before the branch, so it is
                // set for both local and server records.
                QuizSession.getInstance().getDoQuestionParameter().setPaperType(bean.getObjectiveName());

                // A value of 1 opens the record from its attached local cache bean; any other
                // value opens the server paper by its record ID and paper view ID.
                if (bean.getIsLocal() == 1) {

                    //本地缓存
                    QuizHelper.startSubjectQuizFromCache(activity, 26, bean.getLocalCacheBean());
                } else {

                    QuizSession.getInstance().getDoQuestionParameter().setTypeSource(String.valueOf(bean.getVip()));

                    // An empty string is passed when centerID is 0; for example, a centerID of 57
                    // gives "57".
                    String paperViewId = "";
                    if (bean.getCenterID() != 0) {
                        paperViewId = String.valueOf(bean.getCenterID());
                    }

                    QuizHelper.startPaperQuizWithExtra(activity,
                            String.valueOf(bean.getQuesRecordID()),
                            String.valueOf(bean.getPaperViewID()),
                            bean.getPaperName(),
                            paperViewId);
                }
            }
        });
    }

    /**
     * Every server request goes through here with the current pageSize and pageIndex; for example,
     * the second load-more after a reset asks for page 3 with size 10.
     */
    private void requestData() {
        ((SubjectiveLocalRecordPresenter) presenter).loadSubjectiveRecords("2", String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    @Override
    public void showMessage(String str) {
        ToastUtil.showToast(activity, str);
    }

    @Override
    public void showRecordList(List<SubjectiveRecordListInfo.ResultBean> recordList) {

        // Modes 0 and 1 rebuild the list from scratch, converted local cache entries first and
        // then this server page; mode 2 only appends the server page.
        if (loadMode == 0 || loadMode == 1) {
            records.clear();

            // 查询缓存答案
            List<SubjectiveRecordListInfo.ResultBean> localCacheBeans = ((SubjectiveLocalRecordPresenter) presenter).convertLocalCache(localCacheList);
            if (localCacheBeans.size() > 0) {
                records.addAll(localCacheBeans);
            }

            if (recordList != null) {
                records.addAll(recordList);
            }
        } else if (loadMode == 2) {

            if (recordList != null) {
                records.addAll(recordList);
            }
        }

        // A null or short page ends paging. With pageSize 10, a response of 7 items sets no-more,
        // while exactly 10 allows another load-more even if the next page turns out empty.
        if (recordList == null || recordList.size() < pageSize) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }

        adapter.setNotifyData(records);
        // The empty view depends on the merged list, so cached entries alone keep the list visible
        // when the server returns nothing.
        if (records.size() <= 0) {
            showErrorView("列表为空", "", false, null);
        } else {
            hideErrorState();
        }
        recyclerView.refreshComplete(records.size());
    }

    @Override
    public void showError(String str) {
        // Ends the refresh or load indicator with a count of 0 before covering the list with the
        // error view.
        recyclerView.refreshComplete(0);
        showErrorView(str, "", false, null);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLocalCache(List<QuestionLocalCacheBean> list) {

        // Stores the cache, then forces a first-page request in mode 0 so the response replaces
        // the list instead of appending to it.
        localCacheList = list;
        loadMode = 0;
        pageIndex = 1;
        requestData();
    }
}
