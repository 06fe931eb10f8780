/*
 * Shows a course detail's teacher list, with pull-to-refresh and load-more turned off. newInstance
 * serializes the teacher list into the arguments, initData casts it back, and initView gives it to
 * the adapter once. The list passed in must be Serializable, because it is cast before being
 * stored.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.os.Bundle;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.PlainView;
import com.talvivel.ruidaschool.app.adapter.CourseDetailTeachAdapter;
import com.talvivel.ruidaschool.app.presenter.ProfilePresenter;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.widget.LRecyclerView2;

import java.io.Serializable;
import java.util.List;

public class CourseDetailTeacherFragment extends BasePresenterFragment implements PlainView{

    private LRecyclerView2 recyclerView;

    private CourseDetailTeachAdapter adapter;

    private List<CourseDetailBean.ResultBean.TeacherListBean> teacherList;

    @Override
    protected BasePresenter createPresenter() {
        return createTeacherPresenter();
    }

    public static CourseDetailTeacherFragment newInstance(List<CourseDetailBean.ResultBean.TeacherListBean> mTeacherList) {
        CourseDetailTeacherFragment teacherFragment = new CourseDetailTeacherFragment();
        Bundle args = new Bundle();

        // The cast throws ClassCastException when the list implementation is not Serializable; a
        // null list is stored as null.
        args.putSerializable("teacherList", (Serializable) mTeacherList);
        teacherFragment.setArguments(args);

        return teacherFragment;
    }

    @Override
    protected void initData() {
        // Unchecked cast back to the teacher bean list. getArguments is used without a null check,
        // so the fragment has to be created through newInstance.
        teacherList = (List<CourseDetailBean.ResultBean.TeacherListBean>) getArguments().getSerializable("teacherList");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.course_detail_teacher_fragment);
        initView();
    }

    /**
     * The adapter is wrapped in an LRecyclerViewAdapter and gets the teachers a single time;
     * nothing in this class updates the list afterwards.
     */
    private void initView() {
        recyclerView = findViewById(R.id.rv_course_detail_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        adapter = new CourseDetailTeachAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);

        adapter.setTeachers(teacherList);
        // Refresh and load-more are turned off because the whole list arrives in the arguments.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }
    /**
     * Overridable presenter factory; this fragment calls no presenter methods.
     */
    protected ProfilePresenter createTeacherPresenter() {
        return new ProfilePresenter();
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

}
