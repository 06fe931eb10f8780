/*
 * Shows the user's notes for one type as a paged list with pull-to-refresh and load-more, and
 * deletes a note after confirmation. pageIndex, pageSize and loadMode are shared state. The
 * refresh and load-more listeners set them, initData sends them to QuesNotePresenter, and showNote
 * and showError read loadMode to replace, append or roll back. Deletion goes through NoteDeleter,
 * and the "delete_note_success" event reloads from page 1. Tapping the list header opens
 * QuesNoteSearchActivity.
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
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveNoteRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.NoteDeleter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.talvivel.ruidaschool.quesbank.presenter.QuesNotePresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesNoteView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 笔记题目列表界面
 */
public class QuesNoteActivity extends BaseMvpActivity implements View.OnClickListener, QuesNoteView,
        ObjectiveNoteRecyclerAdapter.OnDeleteClickListener {

    private LRecyclerView recyclerView;
    private ObjectiveNoteRecyclerAdapter adapter;

    private LinearLayout rootView;
    private int type;

    /**
     * Accumulates notes across pages and is handed to the adapter after every load; onDelete
     * indexes into it.
     */
    private List<QuesNoteData.ResultDTO.ListDTO> noteList = new ArrayList<>();

    //页大小
    private int pageSize = 10;

    //当前页
    private int pageIndex = 1;

    //加载类型：0、初始化 1、下拉刷新 2、上拉加载更多
    private int loadMode = 0;

    @Override
    protected Presenter createPresenter() {
        return createNotePresenter();
    }


    protected QuesNotePresenter createNotePresenter() {
        return new QuesNotePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_note;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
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
        // Inflated against rootView without attaching, so layout params apply but the view is
        // added only as the LRecyclerView header.
        View recyclerHeaderView = LayoutInflater.from(this).inflate(R.layout.objective_note_recycler_header_view, rootView, false);
        LinearLayout llHeader = recyclerHeaderView.findViewById(R.id.objective_note_recyclerView_header);
        llHeader.setOnClickListener(this);
        adapter = new ObjectiveNoteRecyclerAdapter();
        adapter.setOnDeleteListener(this);
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerViewAdapter.addHeaderView(recyclerHeaderView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewAdapter);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 1 with page 1 makes showNote replace the list instead of appending.
                loadMode = 1;
                pageIndex = 1;
                initData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 2;
                // Advanced before the request; showError undoes this if the page fails.
                pageIndex++;
                initData();
            }
        });

    }

    @Override
    protected void initData() {

        ((QuesNotePresenter) presenter).loadNoteList(String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(type));
    }


    @Override
    public void showError(String errorMsg) {
        // Example: after page 2 loaded, load-more requests page 3. On failure pageIndex returns to
        // 2, so the next attempt asks for page 3 again.
        if (loadMode == 2) pageIndex--;
        // Ends the refresh or load-more indicator even though no data arrived.
        recyclerView.refreshComplete(0);
        showErrorView(errorMsg, "", false, null);
    }

    @Override
    public void showLoading() {
        // Load-more skips the full-screen loading view, so appending a page doesn't cover the
        // notes already shown.
        if (loadMode!=2){
            loadingView.showView();

        }


    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getContext(), message);
    }

    @Override
    public void showNote(QuesNoteData.ResultDTO result) {
        // Assumes result is non-null; a null list is treated as an empty page.
        List<QuesNoteData.ResultDTO.ListDTO> list = result.getList();
        if (list == null) list = new ArrayList<>();
        switch (loadMode) {
            case 0:
            case 1:
                noteList.clear();
                noteList.addAll(list);
                break;
            case 2:
                noteList.addAll(list);
                break;
        }
        // A page shorter than pageSize marks the end. With pageSize 10, 7 items ends paging. A
        // full last page of 10 leaves load-more on until the next request returns 0.
        recyclerView.setNoMore(list == null || list.size() < pageSize);//是否已全部加载
        adapter.setNotifyData(noteList, String.valueOf(type));

        // Checks the merged list, not the page, so an empty extra page still keeps earlier notes
        // visible.
        if (noteList.size() <= 0) {
            showErrorView("暂无内容", "", false, null);
        } else {
            hideErrorState();
        }
        // Reports the total loaded count back to the list.
        recyclerView.refreshComplete(noteList.size());

    }

    @Override
    public void showNoteList(List<QuesNoteQuesData.Result> noteList) {

    }

    @Override
    public void showLoadError(String message) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.ivPoint:
                //笔记题目
                QuesNoteQuesActivity.start(getContext(), type);
                break;
            case R.id.objective_note_recyclerView_header:
                QuesNoteSearchActivity.start(getContext(), type);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, QuesNoteActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onDelete(int position) {
        // The reported position is shifted down by two before indexing noteList; position 2 maps
        // to the first note.
        int postion = position - 2;
        TipsPopHelper.getInstance().showTwoButtonTips(rootView, getContext(), "提示", "确认删除该条笔记？", "取消", "删除", new ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Re-checked at confirm time because the list may have been reloaded while the
                // dialog was open.
                if (noteList == null || noteList.size() <= postion) return;
                QuesNoteData.ResultDTO.ListDTO data = noteList.get(postion);
                if (data == null) {
                    return;
                }
                // Deletion completes asynchronously; the list is refreshed in onDeleteNoteSuccess,
                // not here.
                NoteDeleter.getInstance().deleteNote(QuesNoteActivity.this, String.valueOf(data.getNoteID()));
            }
        });
    }

    /**
     * The isDelete value is ignored. Any event with this tag reloads page 1 in refresh mode, so
     * noteList is replaced.
     */
    @Subscriber(tag = "delete_note_success")
    public void onDeleteNoteSuccess(boolean isDelete) {
        loadMode = 1;
        pageIndex = 1;
        initData();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
