/*
 * Shows recommended courses under a fixed header and loads more as the user scrolls. initViews
 * wraps the adapter in LRecyclerViewAdapter, adds the header, turns off pull-to-refresh and
 * requests the first page. Its load-more listener sets loadType to 2 and grows both request
 * numbers. showRecommend replaces courseList when loadType is 0 and appends to it when loadType is
 * 2, then gives the whole list to the adapter. Item clicks are received but do nothing.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.CourseRecommendAdapter;
import com.talvivel.ruidaschool.app.model.entity.CouserRecommendBean;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.mine.presenter.RecommendPresenter;
import com.talvivel.ruidaschool.mine.view.RecommendView;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理
 */
public class ClassActivity extends BaseMvpActivity<RecommendPresenter> implements RecommendView {

    private LRecyclerView recyclerView;
    private CourseRecommendAdapter adapter;

    /**
     * Sent as strings to loadRecommend; each load-more adds 10 to both values.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 0 means the first load, which replaces the list; 2 means load-more, which appends. Any other
     * value leaves the list as it is.
     */
    private int loadType = 0;
    private List<CouserRecommendBean.ResultBean.CourseListBean> courseList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.class_activity;
    }

    @Override
    protected RecommendPresenter createPresenter() {
        return newPresenter();
    }

    protected RecommendPresenter newPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {

        commonTitleView.setTitle(getString(R.string.mine_fragment_class));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        recyclerView = findViewById(R.id.rv_class_course);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new CourseRecommendAdapter();
        LRecyclerViewAdapter lrecyclerviewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lrecyclerviewAdapter);

        recyclerView.setPullRefreshEnabled(false);

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Worked example: the first request sends "1","10"; one load-more sends "11","20";
                // a second sends "21","30".
                loadType = 2;
                page = page + 10;
                pageSize = pageSize + 10;
                presenter.loadRecommend(String.valueOf(page), String.valueOf(pageSize));
            }
        });
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_class_head_view, recyclerView, false);
        lrecyclerviewAdapter.addHeaderView(headView);
        // The first request is made here with loadType 0, before initData attaches the item
        // listener.
        presenter.loadRecommend(String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    protected void initData() {
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRecommend(CouserRecommendBean couserRecommendBean) {
        // Assumes getResult() is present; only getCourseList() may be null or empty, which adds
        // nothing.
        List<CouserRecommendBean.ResultBean.CourseListBean> courses = couserRecommendBean.getResult().getCourseList();
        switch (loadType) {
            case 0:
                courseList.clear();
                if (courses != null && courses.size() != 0) {
                    this.courseList.addAll(courses);
                }
                break;
            case 2:
                if (courses != null && courses.size() != 0) {
                    this.courseList.addAll(courses);
                }
                break;
        }
        adapter.setCourses(this.courseList);
        // Reports the total row count, not the size of the latest batch, to end the load-more
        // state.
        recyclerView.refreshComplete(this.courseList.size());
    }
}
