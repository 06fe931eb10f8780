/*
 * Shows the teaching notes of one course as a list whose rows open that note's catalogue page. The
 * course id travels from newInstance to initData under "courseID". initView then asks
 * TeachingNotesPresenter to load, and the presenter calls back showTeachingNotes with data or
 * showNotesResult on failure. The loading and message callbacks do nothing, so the error view is
 * the only feedback shown.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.activity.CourseNotesListActivity;
import com.talvivel.ruidaschool.study.adapter.TeachingNotesFragmentListAdapter;
import com.talvivel.ruidaschool.study.model.entity.TeachingNotesInfo;
import com.talvivel.ruidaschool.study.presenter.TeachingNotesPresenter;
import com.talvivel.ruidaschool.study.views.TeachingNotesView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeachingNotesFragment extends BasePresenterFragment implements TeachingNotesView {

    private TeachingNotesFragmentListAdapter notesAdapter;

    private String courseId;

    @Override
    protected BasePresenter createPresenter() {
        return createTeachingNotesPresenter();
    }

    @Override
    protected void initData() {
        // The key must match the one written in newInstance; getArguments is non-null only for
        // instances built there.
        courseId = getArguments().getString("courseID");
    }

    protected TeachingNotesPresenter createTeachingNotesPresenter() {
        return new TeachingNotesPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initBaseLayout(R.layout.fragment_teaching_notes_layout);
        initRecyclerView();
    }

    private void initRecyclerView() {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.teaching_notes_fragment_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        notesAdapter = new TeachingNotesFragmentListAdapter();
        // The adapter is set before the load request, so the presenter's callback always finds
        // notesAdapter assigned.
        recyclerView.setAdapter(notesAdapter);

        ((TeachingNotesPresenter) presenter).loadTeachingNotes(courseId);
    }

    /**
     * Left empty: this screen shows no loading indicator or toast, and failures reach the user
     * only through showNotesResult.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    public static TeachingNotesFragment newInstance(String courseId) {

        TeachingNotesFragment notesFragment = new TeachingNotesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseID",courseId);
        notesFragment.setArguments(bundle);

        return notesFragment;
    }

    @Override
    public void showTeachingNotes(List<TeachingNotesInfo.ResultBean> teachingNotesInfo) {
        notesAdapter.setDataNotify(teachingNotesInfo);
        // A new listener is installed on every delivery, replacing the old one and capturing this
        // list, so row positions map to the latest data.
        notesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions outside the captured list and null entries are ignored. A valid row
                // opens the notes list with its catalogue id and catalogue name.
                if(teachingNotesInfo != null && teachingNotesInfo.size() > position){
                    TeachingNotesInfo.ResultBean resultBean = teachingNotesInfo.get(position);
                    if(resultBean == null){
                        return;
                    }
                    CourseNotesListActivity.start(activity,resultBean.getCatalogueId(),resultBean.getCatalogue());
                }

            }
        });

        // An empty list shows a "no content" error without retry; otherwise the error view is
        // hidden.
        if(teachingNotesInfo.size() > 0){
            errorView.hideView();
        }else {
            showErrorView("暂无内容","adasdasd",false,null);
        }
    }

    @Override
    public void showNotesResult(String msg, boolean isNetFailed) {
        // The retry button appears only for network failures; the message text is set either way.
        errorView.showRetryBtn(isNetFailed);
        errorView.setErrText(msg);
        errorView.showView();
        // Retry reloads the same courseId and records the click for analytics.
        errorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TeachingNotesPresenter) presenter).loadTeachingNotes(courseId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
