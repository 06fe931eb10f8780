/*
 * Shows the user's notes on objective questions as a paged list with pull-to-refresh, load-more
 * and delete. Every load goes through initData, which asks the presenter for page pageIndex of
 * size pageSize. The refresh and load-more listeners set loadMode and pageIndex before calling it,
 * and showNote reads loadMode to decide whether to replace or append to noteList. Deleting asks
 * for confirmation and calls NoteDeleter; the "delete_note_success" event then reloads from page
 * 1. The header row opens note search, and ivPoint opens ObjectiveNoteQuesActivity.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesNoteView;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveNoteRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.QuesNotePresenter;
import com.talvivel.ruidaschool.quesbank.keyboard.NoteDeleter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Description: 客观题笔记
 */
public class ObjectiveNoteActivity extends BaseMvpActivity
        implements View.OnClickListener, QuesNoteView, ObjectiveNoteRecyclerAdapter.OnDeleteClickListener {

    private LRecyclerView recyclerView;
    private ObjectiveNoteRecyclerAdapter noteAdapter;
    private LinearLayout rootView;
    /**
     * Notes gathered across all loaded pages; the adapter is given this same list after every
     * load.
     */
    private List<QuesNoteData.ResultDTO.ListDTO> noteList = new ArrayList<>();

    /**
     * Also decides when the end has been reached: a page with fewer than 10 notes turns load-more
     * off.
     */
    private int pageSize = 10;
    /**
     * A 1-based page number; refresh and a successful delete reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Set before initData is called and read when the reply arrives, in showLoading and showNote.
     */
    private int loadMode = 0;// 0代表第一次加载 1代表下拉刷新 2代表加载更多

    public static void start(Context context) {
        Intent intent = new Intent(context, ObjectiveNoteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected QuesNotePresenter newPresenter() {
        return new QuesNotePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("笔记题目");
        commonTitleView.getRightIv().setImageResource(R.mipmap.homepage_icon_screening);
        commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        commonTitleView.getRightIv().setOnClickListener(this);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        rootView = findViewById(R.id.objective_note_root_view);

        recyclerView = findViewById(R.id.objective_note_recyclerView);

        // Inflated against rootView without attaching to it; LRecyclerViewAdapter places it above
        // the notes, which is why onDelete has to offset positions.
        View headerView = LayoutInflater.from(this).inflate(R.layout.objective_note_recycler_header_view, rootView, false);
        LinearLayout headerViewLayout = headerView.findViewById(R.id.objective_note_recyclerView_header);
        headerViewLayout.setOnClickListener(this);

        noteAdapter = new ObjectiveNoteRecyclerAdapter();
        noteAdapter.setOnDeleteListener(this);
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(noteAdapter);
        recyclerViewAdapter.addHeaderView(headerView);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewAdapter);

        commonTitleView.getLeftImageView().setOnClickListener(this);

        /** 设置下拉刷新监听 **/
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 1 with page 1 makes showNote replace the whole list instead of appending to
                // it.
                loadMode = 1;
                pageIndex = 1;
                initData();
            }
        });

        /** 上滑加载更多 **/
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 2;
                // The page number is advanced before the request, so the reply is appended as the
                // next page.
                pageIndex++;
                initData();
            }
        });
    }

    /**
     * With the initial loadMode 0 and pageIndex 1, this requests page "1" of size "10" with an
     * empty third argument.
     */
    @Override
    protected void initData() {
        ((QuesNotePresenter) presenter).loadNoteList(String.valueOf(pageIndex), String.valueOf(pageSize), "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_note;
    }

    @Override
    public void showLoading() {
        if (loadMode != 2) {
            //判断没有加载或者下拉刷新才显示loading
            loadingView.showView();
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String content) {
        ToastUtil.show(getContext(), content);
    }

    @Override
    public void showNoteList(List<QuesNoteQuesData.Result> noteData) {

    }

    /**
     * Modes 0 and 1 clear noteList before adding the page, and mode 2 appends to it. For example,
     * with pageSize 10, a load-more that returns 4 notes appends them and sets no-more. If the
     * list is still empty afterwards, the "暂无内容" view is shown.
     */
    @Override
    public void showNote(QuesNoteData.ResultDTO resultDTO) {
        List<QuesNoteData.ResultDTO.ListDTO> data = resultDTO.getList();
        if (loadMode == 0 || loadMode == 1) {
            noteList.clear();
            if (data != null) noteList.addAll(data);
        } else if (loadMode == 2) {
            if (data != null) noteList.addAll(data);
        }
        // A null page or one shorter than pageSize marks the end; a full page of exactly 10 leaves
        // load-more on, even if the next page comes back empty.
        recyclerView.setNoMore(data == null || data.size() < pageSize);

        noteAdapter.setNotifyData(noteList, "1");
        if (noteList.size() <= 0) {
            showErrorView("暂无内容", "", false, null);
        } else {
            hideErrorState();
        }
        // Ends whichever indicator is running, refresh or load-more, and passes the total note
        // count.
        recyclerView.refreshComplete(noteList.size());
    }

    @Override
    public void showLoadError(String msg) {
        // Stops the refresh or load-more indicator before the error view covers the list.
        recyclerView.refreshComplete(0);
        showErrorView(msg, "", false, null);
    }

    @Override
    public Context getContext() {
        return ObjectiveNoteActivity.this;
    }

    @Override
    public void showError(String msg) {

    }


    @Override
    public void onDelete(int adapterPosition) {
        // The adapter position counts the rows above the notes, so subtracting 2 maps adapter
        // position 2 to noteList index 0. It is computed before the dialog opens and captured for
        // onConfirm.
        int position = adapterPosition - 2;
        TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(), "提示", "确认删除该条笔记？", "取消", "删除", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // The bounds check covers the case where noteList shrank, for example through a
                // refresh, while the dialog was open.
                if (noteList != null && noteList.size() > position) {
                    QuesNoteData.ResultDTO.ListDTO data = noteList.get(position);
                    if (data == null) return;
                    NoteDeleter.getInstance().deleteNote(ObjectiveNoteActivity.this
                            , String.valueOf(data.getNoteID()));
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }


    /**
     * Delivered by the event bus under this tag; it reloads page 1 in refresh mode whatever the
     * value of isSuccess.
     */
    @Subscriber(tag = "delete_note_success")
    public void onDeleteNoteSuccess(boolean isSuccess) {
        loadMode = 1;
        pageIndex = 1;
        initData();
    }

    @Override
    public void onClick(View v) {
        // The title bar's back view shares the id bar_left_iv, and the header row is matched by
        // the header layout's own id.
        switch (v.getId()) {
            case R.id.ivPoint:
                ObjectiveNoteQuesActivity.start(getContext());
                break;
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.objective_note_recyclerView_header:
                ObjectiveNoteSearchActivity.start(getContext());
                break;
        }
        // Runs for every click, including views that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
