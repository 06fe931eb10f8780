/*
 * Shows a course schedule as a web page placed inside a container layout. Once the views exist, it
 * asks a ClassInfoPresenter to query the course. The answer arrives through showSubmitError, whose
 * message is used as the address to load. When the device is offline at that moment, an error view
 * with a retry is shown instead.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.presenter.ClassInfoPresenter;
import com.talvivel.ruidaschool.study.views.SubmitErrorView;

/**
 * 课程表
 */
public class CourseScheduleFragment extends BasePresenterFragment implements SubmitErrorView {

    /**
     * Read from the "courseID" argument that newInstance writes.
     */
    private String courseId;
    private RelativeLayout webContainer;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected ClassInfoPresenter newPresenter() {
        return new ClassInfoPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            courseId = arguments.getString("courseID");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_class_and_grade_layout);
        initViews();
    }

    private void initViews() {
        // The container must be looked up before the query starts, because showSubmitError passes
        // it to AgentWebManager to hold the page.
        webContainer = (RelativeLayout) findViewById(R.id.class_and_grade_rootView);
        ((ClassInfoPresenter) presenter).queryClassInfo(courseId);
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activity, msg);
    }

    public static CourseScheduleFragment newInstance (String courseID) {
        CourseScheduleFragment fragment = new CourseScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseID", courseID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showSubmitError(String msg) {
        // Connectivity is checked when the result arrives, not when the query starts.
        if(NetworkSettings.isConnected()){
            // The message is treated as the page address. A null or empty message falls back to a
            // fixed default page.
            String url = TextUtils.isEmpty(msg) ? "http://www.learning.example/acthtml/a.html" : msg;
            // Hiding the error view clears the offline message once a retry gets through.
            commonErrorView.hideView();
            AgentWebManager.getInstance().loadUrl(activity,webContainer,url);
        }else {
            // When offline, nothing is loaded. The error view is shown with its retry button
            // instead, which queries the schedule again.
            commonErrorView.setErrText("请连接网络");
            commonErrorView.showRetryBtn(true);
            commonErrorView.showView();
            commonErrorView.onRetry(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ClassInfoPresenter) presenter).queryClassInfo(courseId);
                }
            });
        }
    }

}
