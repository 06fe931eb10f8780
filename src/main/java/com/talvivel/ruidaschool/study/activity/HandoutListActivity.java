/*
 * Lists a course's lectures (handouts) and opens the detail screen for the one tapped. courseId
 * comes from the intent, and initData asks the presenter for the list. showHandouts flattens each
 * result's lectures into one list that the adapter shows. A tap passes the lecture's stage name as
 * the title, plus courseId and the stage id as a string, to HandoutDetailActivity.start.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.adapter.HandoutListAdapter;
import com.talvivel.ruidaschool.study.model.entity.HandoutListData;
import com.talvivel.ruidaschool.study.presenter.HandoutListPresenter;
import com.talvivel.ruidaschool.study.views.HandoutListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲义列表
 */
public class HandoutListActivity extends BaseMvpActivity implements HandoutListView {

    private HandoutListAdapter adapter;
    /**
     * Lectures from all results in order; an index here equals the adapter position.
     */
    List<HandoutListData.Result.MyLecture> lectures = new ArrayList<>();

    private String courseId;

    @Override
    protected Presenter createPresenter() {
        return newListPresenter();
    }

    /**
     * initData casts presenter back to HandoutListPresenter, so whatever this returns must be that
     * type.
     */
    protected HandoutListPresenter newListPresenter() {
        return new HandoutListPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("讲义");
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.activity_handout_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HandoutListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a position past the end of the list, such as a click arriving after the
                // data was replaced.
                if (lectures == null || lectures.size() <= position) {
                    return;
                }
                HandoutListData.Result.MyLecture lecture = lectures.get(position);
                if (lecture == null) {
                    return;
                }
                // String.valueOf is needed because the detail screen carries stageId as a String
                // extra.
                HandoutDetailActivity.start(getContext(), lecture.getStageName(), courseId, String.valueOf(lecture.getStageId()));
            }
        });
    }

    @Override
    protected void initData() {
        ((HandoutListPresenter) presenter).requestHandoutList(courseId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_handout_list;
    }

    @Override
    public void showHandouts(List<HandoutListData.Result> list) {
        lectures.clear();
        // The empty state below is decided by the combined lecture count, not by list.size().
        for (int i = 0; i < list.size(); i++) {
            HandoutListData.Result result = list.get(i);
            lectures.addAll(result.getMyLecture());
        }
        adapter.setDataNotify(lectures);
        if (lectures.size() > 0) {
            errorView.hideView();
        } else {
            showErrorView("暂无内容", "", false, null);
        }
    }

    @Override
    public void showHandoutListError(String msg) {
        showErrorView(msg, "", false, null);
    }

    /**
     * courseId is the only extra; handleIntent reads it back under the same key.
     */
    public static void start(Context context, String courseId) {
        Intent starter = new Intent(context, HandoutListActivity.class);
        starter.putExtra("courseId", courseId);
        context.startActivity(starter);
    }

    /**
     * Loading and messages show nothing on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public Context getContext() {
        return HandoutListActivity.this;
    }
}
