/*
 * Lists study materials grouped by course under sticky course headers. initData asks
 * LearnDataPresenter to load, and the presenter calls back showLearnData, or showError, which
 * reuses the same empty-state label. bindLectures flattens every course's lectures into one list
 * and builds courseNames beside it, one entry per lecture. StickyDecoration reads that list by
 * adapter position to draw each group header.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.adapter.LearnMeansAdapter;
import com.talvivel.ruidaschool.mine.model.entity.LearnDataBean;
import com.talvivel.ruidaschool.mine.presenter.LearnDataPresenter;
import com.talvivel.ruidaschool.mine.view.LearnDataView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 学习资料
 **/
public class LearnDataActivity extends BaseMvpActivity implements View.OnClickListener, LearnDataView {

    private ImageView leftImageView;
    private RecyclerView recyclerView;
    private LearnMeansAdapter adapter;
    private TextView nullTv;
    /**
     * Parallel to lectures: index i holds the course name of the lecture at adapter position i,
     * which is what the sticky header reads.
     */
    private List<String> courseNames = new ArrayList<>();
    private List<LearnDataBean.Result.MyLecture> lectures = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, LearnDataActivity.class);
        activity.startActivity(intent);
    }

    protected LearnDataPresenter newPresenter() {
        return new LearnDataPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_data;
    }

    @Override
    protected void initViews() {
        // The back arrow is handled in onClick, shared with any other view that uses this
        // listener.
        commonTitleView.setTitle(getString(R.string.mine_study_means));
        leftImageView = commonTitleView.getLeftImageView();
        leftImageView.setOnClickListener(this);

        nullTv = (TextView) findViewById(R.id.activity_learn_data_null_tv);
        recyclerView = (RecyclerView) findViewById(R.id.activity_learn_data_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LearnMeansAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initData() {
        ((LearnDataPresenter) presenter).loadLearnData();
    }

    @Override
    public void showToastMessage(String msg) {
        ToastUtil.showToast(this, msg);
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
        ToastUtil.showToast(this,msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_left_iv){
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showError(String msg) {
        nullTv.setVisibility(View.VISIBLE);
        nullTv.setText(msg);

    }

    @Override
    public void showLearnData(LearnDataBean learnData) {
        List<LearnDataBean.Result> learnDataResult = learnData.getResult();
        // A null or empty result shows the "no content" text instead of binding anything.
        if (learnDataResult != null && learnDataResult.size() > 0) {
            bindLectures(learnDataResult);
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            nullTv.setVisibility(View.INVISIBLE);

        } else {
            nullTv.setVisibility(View.VISIBLE);
            nullTv.setText("暂无内容");
        }
    }

    /**
     * Example: course A with lectures a1 and a2, course B with b1, gives lectures [a1, a2, b1] and
     * courseNames [A, A, B]. Positions 0 and 1 get header A and position 2 gets header B. Null
     * results and courses with no lectures add nothing to either list.
     */
    private void bindLectures(List<LearnDataBean.Result> learnDataResult) {
        // courseNames is rebuilt from empty on each call.
        courseNames.clear();
        for (int i = 0; i < learnDataResult.size(); i++) {
            LearnDataBean.Result resultBean = learnDataResult.get(i);
            if (resultBean != null) {
                String courseName = resultBean.getCourseName();
                List<LearnDataBean.Result.MyLecture> lectureBeans = resultBean.getMyLecture();
                if (lectureBeans != null && lectureBeans.size() > 0) {
                    lectures.addAll(lectureBeans);
                    for (int j = 0; j < lectureBeans.size(); j++) {
                        // The name is added even when empty so the indexes of both lists stay
                        // aligned. A lecture's own name is overwritten only by a non-empty course
                        // name.
                        courseNames.add(courseName);
                        if (!TextUtils.isEmpty(courseName)) {
                            lectureBeans.get(j).setCourseName(courseName);
                        }
                    }
                }
            }
        }
        StickyDecoration build = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {

                // position indexes courseNames directly, so it must stay within the list built
                // above, one entry per adapter item.
                return courseNames.get(position);
            }
        }).setGroupBackground(Color.parseColor("#F8F8F8")).setGroupTextColor(Color.parseColor("#A0A0A0")).setGroupTextSize(CommonUtil.sp2px(getContext(), 14.0F)).setTextSideMargin(CommonUtil.dp2px(getContext(), 12.0F)).build();
        recyclerView.addItemDecoration(build);
        // The flattened list reaches the adapter after the decoration exists, so the first drawn
        // rows already have their headers.
        adapter.setLectures(lectures);
    }
}
