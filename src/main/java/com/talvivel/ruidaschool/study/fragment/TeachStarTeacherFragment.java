/*
 * Shows the teachers of one course. newInstance stores the course id under "courseID", initData
 * reads it back, and initView builds the list and asks TeacherPresenter to load that course. The
 * presenter answers with showTeachers on data or showTeacherResult on failure, and that error
 * view's retry button loads the same course again.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.study.adapter.TeachStarTeacherListAdapter;
import com.talvivel.ruidaschool.study.model.entity.TeacherInfo;
import com.talvivel.ruidaschool.study.presenter.TeacherPresenter;
import com.talvivel.ruidaschool.study.views.TeacherView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeachStarTeacherFragment extends BasePresenterFragment implements TeacherView {

    private TeachStarTeacherListAdapter teacherAdapter;

    private String courseId;
    @Override
    protected BasePresenter createPresenter() {
        return createTeacherPresenter();
    }

    @Override
    protected void initData() {
        // getArguments is non-null only when the fragment comes from newInstance, and the key must
        // match the one used there.
        courseId = getArguments().getString("courseID");
    }

    protected TeacherPresenter createTeacherPresenter() {
        return new TeacherPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_teach_star_teacher_layout);

        // Loading starts inside initRecyclerView using courseId, so initData must already have
        // run.
        initRecyclerView();
    }

    private void initRecyclerView() {

        RecyclerView  recyclerView = (RecyclerView) findViewById(R.id.teach_star_teacher_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets 8dp, converted to pixels, of space below it and no other offset.
                outRect.set(0,0,0,CommonUtil.dp2px(activity,8f));
            }
        });
        teacherAdapter = new TeachStarTeacherListAdapter();
        recyclerView.setAdapter(teacherAdapter);
        ((TeacherPresenter) presenter).loadTeacherInfo(courseId);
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
        ToastUtil.showToast(activity,message);
    }

    public static TeachStarTeacherFragment newInstance(String courseId) {
        TeachStarTeacherFragment teachStarTeacherFragment = new TeachStarTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseID",courseId);
        teachStarTeacherFragment.setArguments(bundle);
        return teachStarTeacherFragment;
    }


    @Override
    public void showTeachers(List<TeacherInfo.ResultBean> teacherInfo) {
        teacherAdapter.setDataNotify(teacherInfo);
        // A non-empty list hides the error view; an empty one shows a "no content" error without a
        // retry button.
        if(teacherInfo.size() > 0){
            errorView.hideView();
        }else {
            showErrorView("暂无内容","",false,null);
        }

    }

    @Override
    public void showTeacherResult(String msg, boolean isNetFailed) {
        errorView.setErrText(msg);
        // A retry button is shown only when the failure was a network failure.
        errorView.showRetryBtn(isNetFailed);
        errorView.showView();

        // Retry reloads the same courseId and records the click for analytics.
        errorView.onRetry(v -> {
            ((TeacherPresenter) presenter).loadTeacherInfo(courseId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
