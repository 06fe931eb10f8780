/*
 * Shows the subjective question bank as a single unpaged list. The list is loaded once the view is
 * built and again whenever the home refresh event arrives with mode 2. showSubjectiveList keeps
 * the latest list in records, and showError uses that field to decide whether to show a retry
 * view.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectiveBankAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveListInfo;
import com.talvivel.ruidaschool.quesbank.presenter.SubjectiveListPresenter;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 主观题库
 */
public class SubjectiveBankFragment extends BasePresenterFragment implements SubjectiveListView {

    private SubjectiveBankAdapter adapter;

    /**
     * Stays null until the first list callback, which lets showError tell a first-load failure
     * from a later one.
     */
    List<SubjectiveListInfo.ResultBean> records;

    public static SubjectiveBankFragment newInstance() {
        SubjectiveBankFragment fragment = new SubjectiveBankFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected SubjectiveListPresenter createSubjectivePresenter() {
        return new SubjectiveListPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createSubjectivePresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);

        initBaseLayout(R.layout.fragment_question_subjective_bank_layout);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.question_subjective_bank_recyclerView);
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new SubjectiveBankAdapter();
        mRecyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Subscribed by event-bus tag; only a mode of 2 triggers a reload, and other modes are
     * ignored.
     */
    @Subscriber(tag = "question_home_fragment_refresh_data")
    public void onHomeRefreshData(int mode) {

        if (mode == 2) {
            loadData();
        }
    }

    public void loadData() {
        ((SubjectiveListPresenter) presenter).loadSubjectiveList("5");
    }

    @Override
    public void showMessage(String str) {
        ToastUtil.showToast(activity, str);
    }

    @Override
    public void showSubjectiveList(List<SubjectiveListInfo.ResultBean> lists) {

        // Any earlier error view is hidden first. A null or empty list then shows the empty view,
        // and the adapter is updated only when there are rows.
        records = lists;

        hideErrorState();

        if (records == null || records.size() == 0) {

            showErrorView("暂无内容", "", false, null);
        } else {

            adapter.setNotifyData(records);
        }
    }

    @Override
    public void showError(String str) {
        // A retry view appears only when no list has been received yet; once any list has arrived,
        // even an empty one, later errors leave the screen unchanged.
        if (records == null) {
            showErrorView(str, "重新加载", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying repeats the same request and then reports the click to the Sensors
                    // analytics helper.
                    loadData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
