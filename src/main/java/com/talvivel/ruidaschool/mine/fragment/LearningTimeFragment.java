/*
 * Shows study time as a horizontal histogram for one period, chosen by year id, day count and date
 * type passed as fragment arguments. newInstance packs the three strings into the arguments bundle
 * and initData reads them back. initView builds the RecyclerView and its adapter and then asks the
 * presenter to load data. The presenter replies through showStudyTimeYears, which finds the
 * largest per-entry total so the adapter can scale every bar against it.
 */
package com.talvivel.ruidaschool.mine.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.mine.adapter.LearningTimeHistogramRecyclerAdapter;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeYear;
import com.talvivel.ruidaschool.mine.presenter.StudyTimeYearPresenter;
import com.talvivel.ruidaschool.mine.view.StudyTimeView;

import java.util.List;

public class LearningTimeFragment extends BasePresenterFragment implements StudyTimeView {

    private String yearId;

    private String dayNum;

    private String dateType;

    private LearningTimeHistogramRecyclerAdapter histogramAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply a different presenter by overriding
        // that method alone.
        return newPresenter();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle!=null) {
            // These keys must match those written in newInstance; a missing key leaves the field
            // null, and the null is passed to the presenter unchanged.
            yearId = bundle.getString("yearID");
            dayNum = bundle.getString("dayNum");
            dateType = bundle.getString("dateType");
        }
    }

    protected StudyTimeYearPresenter newPresenter() {
        return new StudyTimeYearPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.learning_time_fragment_layout);
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.learning_time_fragment_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity, RecyclerView.HORIZONTAL,false));
        histogramAdapter = new LearningTimeHistogramRecyclerAdapter();
        recyclerView.setAdapter(histogramAdapter);
        // Loading starts only after the adapter is set, because the presenter's callback writes
        // straight into histogramAdapter.
        loadData();
    }

    private void loadData() {
        ((StudyTimeYearPresenter)presenter).loadStudyTimeYear(yearId,dayNum,dateType);
    }
    public static LearningTimeFragment newInstance(String yearId,String dayNum,String dateType) {
        Bundle args = new Bundle();
        args.putString("yearID",yearId);
        args.putString("dayNum",dayNum);
        args.putString("dateType",dateType);
        LearningTimeFragment fragment = new LearningTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showStudyTimeYears(List<MyStudyTimeYear.ResultBean> resultBeans) {
        // Stays 0 when the list is empty or every entry has zero time, and the adapter receives
        // that 0 as its scale.
        float maxValue = 0;
        for(int i =0;i<resultBeans.size();i++) {
            // Entries with all three times at zero are skipped, since they cannot raise the
            // maximum.
            if (resultBeans.get(i).getVideoStudyTime()!=0||resultBeans.get(i).getQzStudyTime()!=0||resultBeans.get(i).getLiveStudyTime()!=0) {
                float liveStudyTime = CommonUtil.divideToFloat(String.valueOf(resultBeans.get(i).getLiveStudyTime()),"3600",1,4);
                float qzStudyTime = CommonUtil.divideToFloat(String.valueOf(resultBeans.get(i).getQzStudyTime()),"3600",1,4);
                float videoStudyTime = CommonUtil.divideToFloat(String.valueOf(resultBeans.get(i).getVideoStudyTime()),"3600",1,4);
                // Each time is divided by 3600 before summing, e.g. live 3600, quiz 1800, video 0
                // gives 1 + 0.5 + 0 = 1.5 as that entry's total.
                float sumStudyTime = liveStudyTime+qzStudyTime+videoStudyTime;
                if (sumStudyTime>maxValue){
                    maxValue = sumStudyTime;
                }
            }
        }
        // The full list is passed, zero entries included, so every period keeps its slot on the
        // chart.
        histogramAdapter.setData(resultBeans,dateType,maxValue);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

}
