/*
 * Lists the notes of one catalogue. The catalogue id and name come from the intent that start
 * builds; the name becomes the title and the id is sent to the presenter when the screen loads. A
 * successful load replaces the adapter's data through showNotesLibrary. A failure goes through
 * showNotesLibraryResult to the base error view, whose reload button reruns the same request with
 * the same id.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.study.adapter.CourseNotesListAdapter;
import com.talvivel.ruidaschool.study.model.entity.GetNotesLibrary;
import com.talvivel.ruidaschool.study.presenter.NotesLibraryPresenter;
import com.talvivel.ruidaschool.study.views.NotesLibraryView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 笔记列表页面
 */
public class CourseNotesListActivity extends BaseMvpActivity implements NotesLibraryView {

    private CourseNotesListAdapter notesAdapter;

    /**
     * Set only from the intent, and reused by both the first load and every retry.
     */
    private String catalogueId;
    private String catalogName;


    @Override
    protected Presenter createPresenter() {
        return createNotesLibraryPresenter();
    }

    protected NotesLibraryPresenter createNotesLibraryPresenter(){
        return new NotesLibraryPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // The keys "catalogueID" and "catalogName" must match those written in start; a
            // missing extra leaves the field null.
            catalogueId = intent.getStringExtra("catalogueID");
            catalogName = intent.getStringExtra("catalogName");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(catalogName);
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RecyclerView notesListRecyclerView = findViewById(R.id.course_notes_list_recyclerView);
        DLLinearLayoutManager notesListLayoutManager = new DLLinearLayoutManager(this);
        notesListRecyclerView.setLayoutManager(notesListLayoutManager);
        notesAdapter = new CourseNotesListAdapter();
        notesListRecyclerView.setAdapter(notesAdapter);
    }

    @Override
    protected void initData() {

        // 加载笔记
        ((NotesLibraryPresenter) presenter).loadNotesLibrary(catalogueId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_notes_list_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // The loading indicator is the base class's loadingView, driven by the presenter through
        // the view interface.
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    /**
     * Reissues the same load request for the stored catalogue id; handed to the error view as its
     * reload action.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((NotesLibraryPresenter) presenter).loadNotesLibrary(catalogueId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public static void start(Context context, String catalogueId, String catalogName) {
        Intent intent = new Intent(context, CourseNotesListActivity.class);
        intent.putExtra("catalogueID", catalogueId);
        intent.putExtra("catalogName", catalogName);
        context.startActivity(intent);
    }

    @Override
    public void showNotesLibrary(List<GetNotesLibrary.ResultBean> notesLibrary) {

        // 更新列表
        notesAdapter.setDataNotify(notesLibrary);
    }

    /**
     * The message, the reload button text, isChange and the retry listener are passed to the base
     * error view as they are.
     */
    @Override
    public void showNotesLibraryResult(String msg, boolean isChange) {
        showErrorView(msg, getString(R.string.error_view_button_text_reload), isChange,retryListener);
    }
}
